// Stand-in for shareutil's BaseToken (me.shaohui.shareutil.login.result.BaseToken).
package me.shaohui.shareutil.login.result;

public class BaseToken {
}
