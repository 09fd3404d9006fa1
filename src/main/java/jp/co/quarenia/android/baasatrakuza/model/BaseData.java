package jp.co.quarenia.android.baasatrakuza.model;

import java.io.Serializable;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.json.JSONObject;

/**
 * 各モデルの基底クラス
 */
public abstract class BaseData implements Serializable {

    /**
     * レスポンスのJSON文字列からモデルのリストを生成します。
     *
     * @param result レスポンスのJSON文字列
     * @return モデルのリスト
     * @throws RKZResponseStatus JSONが解析できない場合（5011）
     */
    public abstract List<BaseData> getInstanceList(String result) throws RKZResponseStatus;

    /**
     * 指定キーのデータがないかを判定します。
     *
     * @param jsonObject 判定対象
     * @param key キー
     * @return オブジェクトがnull、キーがない、または値がJSONのnullの場合true
     */
    protected static boolean isNoData(JSONObject jsonObject, String key) {
        return jsonObject == null || jsonObject.isNull(key);
    }
}
