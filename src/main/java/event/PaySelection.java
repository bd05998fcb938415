/*
 * Final carrier of the subject and module ids to select after payment, plus a reset flag; the
 * lists are stored and returned as given.
 */
package event;

import java.util.List;

/**
 * 支付成功后要选中的学科和板块
 */
public class PaySelection {
    private final List<Integer> subjectIds;
    private final List<Integer> moduleIds;
    private final boolean needReset;

    public PaySelection(List<Integer> subjectIds, List<Integer> moduleIds, boolean needReset) {
        this.subjectIds = subjectIds;
        this.moduleIds = moduleIds;
        this.needReset = needReset;
    }

    public List<Integer> getSubjectIds() {
        return subjectIds;
    }

    public List<Integer> getModuleIds() {
        return moduleIds;
    }

    public boolean isNeedReset() {
        return needReset;
    }
}
