package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>ポイントクラス</h1>
 * ポイントの詳細を保持するためのクラスです。
 */
public class Point extends BaseData {
  /** ポイント */
  private Integer point;
  /** ユーザーID */
  private String user_id;
  
  /**
   * ポイントのゲッター<br/>
   * <br/>
   */
  public Integer getPoint() {
    return point;
  }

  /**
   * ユーザIDのゲッター<br/>
   * <br/>
   */
  public String getUserId() {
    return user_id;
  }

  /**
   * ポイントのセッター<br/>
   * <br/>
   * @param point ポイント
   * @return void
   */
  public void setPoint(Integer point) {
    this.point = point;
  }

  /**
   * ユーザＩＤのセッター<br/>
   * <br/>
   * @param user_id ユーザID
   * @return void
   */
  public void setUserId(String user_id) {
    this.user_id = user_id;
  }


  @Override
  public List<BaseData> getInstanceList(String result) throws RKZResponseStatus{
    try {
      Point point = new Point();
      JSONObject json = new JSONObject(result);
      // A response with no "contents" yields an empty list here rather than status 5011.
      if(isNoData(json,"contents")){
        return new ArrayList<BaseData>();
      }
      JSONObject contents = json.optJSONObject("contents");
      // If the point key is missing, optString gives "", and Integer.parseInt rejects that with
      // NumberFormatException, which becomes status 5011 like a JSONException.
      point.setPoint(Integer.parseInt(contents.optString("point")));
      point.setUserId(contents.optString("user_id"));
      ArrayList<BaseData> result_datas = new ArrayList<>();
      // The response describes a single point record, so the list always holds exactly one
      // element.
      result_datas.add(point);
      return result_datas;
    } catch (JSONException | NumberFormatException e) {
      throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage());
    }
  }
}
