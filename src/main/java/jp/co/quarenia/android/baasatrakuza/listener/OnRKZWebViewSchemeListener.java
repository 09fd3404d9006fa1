package jp.co.quarenia.android.baasatrakuza.listener;

/**
 * RKZWebViewスキームリスナー
 */
public interface OnRKZWebViewSchemeListener {

    /**
     * 画面での処理完了時（apicall://loto への遷移時）
     */
    void onComplete();
}
