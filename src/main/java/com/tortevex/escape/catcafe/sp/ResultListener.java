package com.tortevex.escape.catcafe.sp;

/**
 * 各種Google+関係の処理結果コールバック用Listenerクラス
 */
public interface ResultListener {
	/**成功時*/
	public void resultSucceeded();
	
	/**失敗時*/
	public void resultFailed();
}
