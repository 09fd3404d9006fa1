package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class RKZQRCodeData extends BaseData {
  public String tenant_id = null;  // テナント(ServiveID)
  public String data_id = null;    // データID
  public String object_name = null;// オブジェクト名
  public String code = null;       // オブジェクトコード
  public String data = null;       // JSON形式のデータ

  /**
   * Wraps getInstance and returns a one-element list.
   */
  @Deprecated
  @Override
  public List<BaseData> getInstanceList(String result) throws RKZResponseStatus{
    try {
      RKZQRCodeData qrData = getInstance(result);
      ArrayList<BaseData> tmp = new ArrayList<BaseData>();
      tmp.add(qrData);
      return tmp;
    } catch (JSONException e) {
      throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage());
    }
  }

  /**
   * Expects the whole response, with the values under "contents". A missing "contents" raises
   * status 5011.
   */
  public RKZQRCodeData getInstance(String json) throws RKZResponseStatus, JSONException{
    RKZQRCodeData tmpData = new RKZQRCodeData();
    tenant_id = null;
    data_id = null;
    object_name = null;
    code = null;
    data = null;
    JSONObject contents = new JSONObject(json);
    if(isNoData(contents,"contents")){
      throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
    }
    // Inside this method the local name data hides the field of the same name. The result's field
    // is reached as tmpData.data.
    JSONObject data = contents.optJSONObject("contents");
    // isNull covers both a missing key and a JSON null, and either one leaves the field null.
    if(!data.isNull("tenant_id")){
      tmpData.tenant_id = data.getString("tenant_id");
    }
    if(!data.isNull("data_id")){
      tmpData.data_id = data.getString("data_id");
    }
    if(!data.isNull("object_name")){
      tmpData.object_name = data.getString("object_name");
    }
    if(!data.isNull("code")){
      tmpData.code = data.getString("code");
    }
    if(!data.isNull("data")){
      tmpData.data = data.getString("data");
    }
    return tmpData;
  }
}
