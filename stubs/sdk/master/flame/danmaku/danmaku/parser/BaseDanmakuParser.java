// Stand-in for DanmakuFlameMaster's parser: the source of comments handed to IDanmakuView.prepare.
package master.flame.danmaku.danmaku.parser;

public class BaseDanmakuParser {
}
