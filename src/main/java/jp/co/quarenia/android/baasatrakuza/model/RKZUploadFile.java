/*
 * Bundles the bytes, file name and MIME type of a file to upload, with the MIME type strings held
 * as static fields.
 */
package jp.co.quarenia.android.baasatrakuza.model;

public class RKZUploadFile {
  /**
   * These are public static but not final, so they can be reassigned, and empty() reads the binary
   * type at the moment it is called.
   */
  public static String RKZ_MIME_TYPE_FOR_UPLOAD_FILE_BINARY = "application/octet-stream";  // バイナリ
  public static String RKZ_MIME_TYPE_FOR_UPLOAD_FILE_IMAGE_JPEG = "image/jpeg";            // jpegファイル
  public static String RKZ_MIME_TYPE_FOR_UPLOAD_FILE_IMAGE_GIF = "image/gif";              // gifファイル
  public static String RKZ_MIME_TYPE_FOR_UPLOAD_FILE_IMAGE_PNG = "image/png";              // pngファイル
  public static String RKZ_MIME_TYPE_FOR_UPLOAD_FILE_MOVIE_MP4 = "video/mp4";              // mp4形式動画

  /**
   * The constructor, getter and setter store and return this array by reference, so the caller and
   * this object share one array.
   */
  private byte[] upload_file;  // バイナリ
  private String file_name;    // ファイル名
  private String mime_type;    // MIMEタイプ
  
  public RKZUploadFile(byte[] upload_file, String file_name, String mime_type) {
    this.upload_file = upload_file;
    this.file_name = file_name;
    this.mime_type = mime_type;
  }
  
  /**
   * 空のアップロードファイルオブジェクトを生成します。
   * @return 空のアップロードファイルオブジェクト
   */
  public static RKZUploadFile empty() {
    // The empty object has null data and the binary MIME type.
    return new RKZUploadFile(null, "",RKZ_MIME_TYPE_FOR_UPLOAD_FILE_BINARY);
  }
  
  public String getFileName() {
    return file_name;
  }

  /**
   * ファイルのMIMEタイプを取得します。
   * @return ファイルのMIMEタイプ
   */
  public String getMimeType() {
    return mime_type;
  }

  /**
   * アップロードファイルのバイナリデータを取得します。
   * @return アップロードファイルのバイナリデータ
   */
  public byte[] getUploadFile() {
    return upload_file;
  }

  /**
   * ファイル名を設定します。
   * @param file ファイル名
   */
  public void setFileName(String file) {
    this.file_name = file;
  }

  public void setMimeType(String mimeType) {
    this.mime_type = mimeType;
  }

  public void setUploadFile(byte[] uploadFile) {
    this.upload_file = uploadFile;
  }
}
