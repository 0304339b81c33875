// Stand-in for JShare's WeChat platform (not served here).
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";
}
