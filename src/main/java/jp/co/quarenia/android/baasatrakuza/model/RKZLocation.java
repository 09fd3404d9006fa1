package jp.co.quarenia.android.baasatrakuza.model;

import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>緯度経度クラス</h1>
 * 緯度経度に関する情報を保持するためのクラスです。
 */
public class RKZLocation {
  /** 緯度 */
  private Double latitude;
  /** 経度 */
  private Double longitude;
  /** 範囲 */
  private Double range;

  /**
   * 引数で渡されたJSONオブジェクトをもとにRKZLocationのインスタンスを生成して返します。<br/>
   * <br/>
   * @param json JSONオブジェクト
   * @return RKZLocationを返します。
   * @throws JSONException　変換できないデータが渡された場合などにスロー。
   */
  public RKZLocation getInstance(String json) throws JSONException{
    // A new object is filled and returned; the receiver serves only to call this method.
    RKZLocation loc = new RKZLocation();
    loc.latitude = null;
    loc.longitude = null;
    loc.range = null;
    JSONObject jsonObj = new JSONObject(json);
    // isNull is true for both a missing key and an explicit JSON null, so either case leaves the
    // value null instead of reaching getString.
    if(!jsonObj.isNull("latitude")){
      // The value is read as text and then converted, so the number may be sent as either a JSON
      // string or a JSON number.
      loc.latitude = StringUtil.parseDouble(jsonObj.getString("latitude"));
    }
    if(!jsonObj.isNull("longitude")){
      loc.longitude = StringUtil.parseDouble(jsonObj.getString("longitude"));
    }
    if(!jsonObj.isNull("range")){
      loc.range = StringUtil.parseDouble(jsonObj.getString("range"));
    }
    return loc;
  }

  /**
   * 緯度のゲッター<br/>
   * <br/>
   */
  public Double getLatitude() {
    return latitude;
  }

  /**
   * 経度のゲッター<br/>
   * <br/>
   */
  public Double getLongitude() {
    return longitude;
  }

  /**
   * 範囲のゲッター<br/>
   * <br/>
   */
  public Double getRange() {
    return range;
  }

  /**
   * 緯度のセッター<br/>
   * <br/>
   * @param latitude 緯度
   * @return void
   */
  public void setLatitude(Double latitude) {
    this.latitude = latitude;
  }

  /**
   * 経度のセッター<br/>
   * <br/>
   * @param longitude 経度
   * @return void
   */
  public void setLongitude(Double longitude) {
    this.longitude = longitude;
  }

  /**
   * 範囲のセッター<br/>
   * <br/>
   * @param range 範囲
   * @return void
   */
  public void setRange(Double range) {
    this.range = range;
  }
}
