/*
 * Turns a response whose contents.field_list maps field names to field definitions into one
 * RKZFieldData per field. getInstanceList walks the field_list keys and hands each definition to
 * getInstance as JSON text. getInstance reads each known key into a typed field through
 * removeKeyFromJSON. It then passes the same JSON object to setAttributesByJSON and calls
 * removeUnnecessaryItemsFromAttributes. fixationItems lists the eleven typed keys, and
 * unnecessaryItems lists system_visible_flg and delete_flg.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>フィールドデータクラス</h1>
 *RAKUZA_ObjectFieldに関するデータを保持するためのクラスです。
 */
public class RKZFieldData extends AttributesModel{
	/** 項目ID */
	private String field_name;
	/** 項目名 */
	private String label_str;
	/** データ種別ID */
	private String data_type_id;
	/** 画面表示タイプ */
	private String display_type;   // RAKUZA_DisplayData#_id
	/** 必須フラグ */
	private Boolean is_required_flg;
	/** 最小長 */
	private Double min_length;
	/** 最大長 */
	private Double max_length;
	/** 読み取り専用フラグ */
	private String read_only_flg; // RAKUZA_DisplayData#_id
	/** ヘルプテキスト */
	private String help_txt;
	/** 表示順 */
	private Integer sort_no;
	/** 非表示フラグ */
	private Boolean not_visible_flg;
	
	/**
	 * フィールドデータが格納されたJSONを基に、フィールドデータインスタンスを作成します。<br/>
	 * <br/>
	 * @param field_data JSON
	 * @param field_name 項目ID
	 * @return RKZFieldDataを返します。
	 * @throws JSONException
	 */
	private RKZFieldData getInstance(String field_data,String field_name) throws JSONException{
		// A new instance is filled rather than this one, so the object getInstanceList is called
		// on serves only as a parser. field_name comes from the field_list key, not from the
		// definition body.
		RKZFieldData fieldData = new RKZFieldData();
		JSONObject json = new JSONObject(field_data);
		fieldData.field_name = field_name;
		fieldData.label_str = removeKeyFromJSON(json, "label_str");
		fieldData.data_type_id = removeKeyFromJSON(json, "data_type_id");
		fieldData.display_type = removeKeyFromJSON(json, "display_type");
		// Every typed key is read before setAttributesByJSON receives the same JSON object, so a
		// newly added typed key belongs above that call.
		fieldData.is_required_flg = StringUtil.parseBoolean(removeKeyFromJSON(json, "is_required_flg"));
		fieldData.min_length = StringUtil.parseDouble(removeKeyFromJSON(json, "min_length"));
		fieldData.max_length = StringUtil.parseDouble(removeKeyFromJSON(json, "max_length"));
		fieldData.read_only_flg = removeKeyFromJSON(json, "read_only_flg");
		fieldData.help_txt = removeKeyFromJSON(json, "help_txt");
		fieldData.sort_no = StringUtil.parseInteger(removeKeyFromJSON(json, "sort_no"));
		fieldData.not_visible_flg = StringUtil.parseBoolean(removeKeyFromJSON(json, "not_visible_flg"));
		fieldData.setAttributesByJSON(json);
		fieldData.removeUnnecessaryItemsFromAttributes();
		return fieldData;
	}
	
	public String getDataTypeId() {
	  return data_type_id;
  }

  public String getDisplayType() {
    return display_type;
  }

  public String getFieldName() {
    return field_name;
  }

  public String getHelpTxt() {
    return help_txt;
  }

  @Override
  public List<BaseData> getInstanceList(String result) throws RKZResponseStatus{
    try {
      JSONObject json =  new JSONObject(result);
      // A response without contents is raised as an ERROR_CODE_NATIVE error, while a missing
      // field_list below gives an empty list instead.
      if(isNoData(json,"contents")){
        throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
      }
      JSONObject contents = json.optJSONObject("contents");

      if(isNoData(contents,"field_list")){
        return new ArrayList<BaseData>();
      }
      JSONObject field_list = contents.optJSONObject("field_list");
      ArrayList<BaseData> result_datas = new ArrayList<>();
      // Results come out in the order the field_list key iterator returns them; sort_no carries a
      // separate ordering value for each field.
      Iterator<String> keys = field_list.keys();
      while(keys.hasNext()){
        String field_name = keys.next();
        String field_data = field_list.getString(field_name);
        result_datas.add(getInstance(field_data,field_name));
      }
      return result_datas;
    } catch (JSONException e) {
      throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage());
    }
  }

  public Boolean getIsRequiredFlg() {
    return is_required_flg;
  }

  public String getLabelStr() {
    return label_str;
  }

  public Double getMaxLength() {
    return max_length;
  }

  public Double getMinLength() {
    return min_length;
  }

  public Boolean getNotVisibleFlg() {
    return not_visible_flg;
  }

  public String getReadOnlyFlg() {
    return read_only_flg;
  }
  
  public Integer getSortNo() {
    return sort_no;
  }

  /**
   * Must name the same keys that getInstance reads into typed fields.
   */
  @Override
  public void initFixationItems() {
    fixationItems = new ArrayList<>();
    fixationItems.add("field_name");
    fixationItems.add("label_str");
    fixationItems.add("data_type_id");
    fixationItems.add("display_type");
    fixationItems.add("is_required_flg");
    fixationItems.add("min_length");
    fixationItems.add("max_length");
    fixationItems.add("read_only_flg");
    fixationItems.add("help_txt");
    fixationItems.add("sort_no");
    fixationItems.add("not_visible_flg");
  }

  @Override
  public void initUnnecessaryItems() {
    unnecessaryItems = new ArrayList<>();
    unnecessaryItems.add("system_visible_flg");
    unnecessaryItems.add("delete_flg");
  }

  public void setDataTypeId(String data_type_id) {
    this.data_type_id = data_type_id;
  }

  public void setDisplayType(String display_type) {
    this.display_type = display_type;
  }

  public void setFieldName(String field_name) {
    this.field_name = field_name;
  }

  public void setHelpTxt(String help_txt) {
    this.help_txt = help_txt;
  }

  public void setIsRequiredFlg(Boolean is_required_flg) {
    this.is_required_flg = is_required_flg;
  }

  public void setLabelStr(String label_str) {
    this.label_str = label_str;
  }

  public void setMaxLength(Double max_length) {
    this.max_length = max_length;
  }

  public void setMinLength(Double min_length) {
    this.min_length = min_length;
  }

  public void setNotVisibleFlg(Boolean not_visible_flg) {
    this.not_visible_flg = not_visible_flg;
  }

  public void setReadOnlyFlg(String read_only_flg) {
    this.read_only_flg = read_only_flg;
  }

  public void setSortNo(Integer sort_no) {
    this.sort_no = sort_no;
  }
}
