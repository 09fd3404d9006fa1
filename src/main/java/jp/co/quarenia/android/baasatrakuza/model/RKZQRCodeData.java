/*
 * Reads the tenant_id, data_id, object_name, code and data strings from a response's contents
 * object into a new RKZQRCodeData. getInstanceList wraps that single result in a one-element list
 * and turns a JSONException into RKZResponseStatus.
 */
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
   * Returns the same single object that getInstance builds, inside a list.
   */
  @Deprecated
  @Override
  public List<BaseData> getInstanceList(String result) throws RKZResponseStatus{
    try {
      RKZQRCodeData qrData = getInstance(result);
      ArrayList<BaseData> list = new ArrayList<BaseData>();
      list.add(qrData);
      return list;
    } catch (JSONException e) {
      throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage());
    }
  }

  /**
   * Throws RKZResponseStatus when contents is missing. Each key that is absent or JSON null leaves
   * its field null on the returned object.
   */
  public RKZQRCodeData getInstance(String json) throws RKZResponseStatus, JSONException{
    RKZQRCodeData qrCodeData = new RKZQRCodeData();
    tenant_id = null;
    data_id = null;
    object_name = null;
    code = null;
    data = null;
    JSONObject response = new JSONObject(json);
    if(isNoData(response,"contents")){
      throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
    }
    JSONObject contents = response.optJSONObject("contents");
    if(!contents.isNull("tenant_id")){
      qrCodeData.tenant_id = contents.getString("tenant_id");
    }
    if(!contents.isNull("data_id")){
      qrCodeData.data_id = contents.getString("data_id");
    }
    if(!contents.isNull("object_name")){
      qrCodeData.object_name = contents.getString("object_name");
    }
    if(!contents.isNull("code")){
      qrCodeData.code = contents.getString("code");
    }
    if(!contents.isNull("data")){
      // data is kept as raw text and is not parsed here.
      qrCodeData.data = contents.getString("data");
    }
    return qrCodeData;
  }
}
