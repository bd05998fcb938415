// Part of the stand-in for the app's backend: registers every group of paths.
package backend;

class Routes {
    static void addAll(Backend backend) {
        AccountRoutes.add(backend);
        UserRoutes.add(backend);
        CourseRoutes.add(backend);
        VideoRoutes.add(backend);
        LiveRoutes.add(backend);
        HomeworkRoutes.add(backend);
        ClassRoutes.add(backend);
        CreditRoutes.add(backend);
        OrderRoutes.add(backend);
        RankRoutes.add(backend);
        StatisticsRoutes.add(backend);
    }
}
