package cn.sharesdk.framework;

import java.util.HashMap;

/** Stand-in for ShareSDK's outcome listener. */
public interface WeiboActionListener {
	void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> res);

	void onCancel(AbstractWeibo weibo, int action);

	void onError(AbstractWeibo weibo, int action, Throwable t);
}
