package jp.co.quarenia.android.baasatrakuza.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>ページングデータクラス</h1>
 * ページング可能なレスポンスデータを保持するためのクラスです。
 *
 * @param <T> BaseDataを継承したクラスを指定。
 */
public class PagingData<T extends BaseData> {
  /** リスト件数上限 */
  private Integer limit;
  /** 取得データ開始位置 */
  private Integer offset;
  /** ヒット件数 */
  private Integer result_cnt;
  /** レスポンスデータ */
  private List<T> datas;

  /**
   * ページングデータのコンストラクタ<br/>
   * <br/>
   */
  public PagingData(){
    // Starts with zero counts and an empty list, so getDatas is not null for this form.
    limit = 0;
    offset = 0;
    result_cnt = 0;
    datas = new ArrayList<>();
  }

  /**
   * ページングデータのコンストラクタ<br/>
   * <br/>
   * レスポンスJSONからデータリストを作成し、ページングデータを構築します。
   *
   * @param limit リスト件数上限
   * @param offset 取得データ開始位置
   * @param result リクエストに対するレスポンス
   * @param model 型指定用ページングデータ
   * @throws RKZResponseStatus エラーが発生した場合にスローされます。
   */
  public PagingData(Integer limit,Integer offset,String result,T model) throws RKZResponseStatus{

    this.limit = limit;
    this.offset = offset;
    try {
      JSONObject json = new JSONObject(result);
      // A response with no "contents" counts as a platform error and is raised as status 5011
      // before any further parsing.
      if(model.isNoData(json,"contents")){
        // "contents"が含まれていなかった場合はプラットフォーム側の対応ミスなのでここは必ずJSONオブジェクトは取得できる。
        throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, RKZResponseStatus.ERROR_MESSAGE_NATIVE);
      }
      JSONObject contents = json.optJSONObject("contents");
      if(contents.has("result_cnt")){
        String tmpResultCnt = contents.getString("result_cnt");
        // The count may arrive as the text "null" in any letter case, which gives 0 as a missing
        // key does. For example "25" gives 25 and "NULL" gives 0.
        this.result_cnt = (tmpResultCnt != null && !tmpResultCnt.toLowerCase().equals("null") ? new Integer(tmpResultCnt).intValue() : 0);
      }
      // model parses the same raw response into the list. The unchecked cast relies on its
      // getInstanceList returning only T instances.
      datas = (List<T>)(List)model.getInstanceList(result);

    } catch (JSONException e) {
      // JSON parse errors are wrapped as status 5011 with the parser's message.
      throw new RKZResponseStatus(RKZResponseStatus.ERROR_CODE_NATIVE, e.getMessage());
    }

  }
  /**
   * ページングデータのコンストラクタ<br/>
   * <br/>
   * @param limit リスト件数上限
   * @param offset 取得データ開始位置
   * @param resultCnt ヒット件数
   * @param datas Tを継承したデータリスト
   */
  public PagingData(Integer limit,Integer offset,Integer resultCnt,List<T> datas){
    this.limit = limit;
    this.offset = offset;
    this.result_cnt = resultCnt;
    // The list is stored as given, not copied, so later changes by the caller show through
    // getDatas.
    this.datas = datas;
  }

  /**
   * データリスト取得<br/>
   * <br/>
   * @return List<T> T型のデータ
   */
  public List<T> getDatas() {
    return datas;
  }

  /**
   * リスト件数上限を取得
   *
   * @return Integer リスト件数上限
   */
  public Integer getLimit() {
    return limit;
  }

  /**
   * 取得データ開始位置を取得
   *
   * @return Integer 取得データ開始位置
   */
  public Integer getOffset() {
    return offset;
  }

  /**
   * ヒット件数を取得
   *
   * @return Integer ヒット件数
   */
  public Integer getResultCnt() {
    return result_cnt;
  }

  /**
   * ヒット件数を取得
   *
   * @return Integer ヒット件数
   */
  public Integer getResult_cnt() {
    return result_cnt;
  }

}
