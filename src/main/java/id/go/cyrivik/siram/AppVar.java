package id.go.cyrivik.siram;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Shared constants and the one request queue for the Volley calls: endpoint URLs plus the
 * form-field and JSON key names the server uses. URLs ending in "=" are completed by appending a
 * value to the string, and nothing here encodes that value. Renaming a key changes its wire name
 * for every screen that uses it.
 */
public class AppVar {
  /** The server's address: the system property siram.server, else the production host. */
  public static final String SERVER_URL = System.getProperty("siram.server", "https://api.example");

  private static RequestQueue requestQueue;

  /** The app's one Volley queue, made on first use, so that every request shares its threads. */
  public static synchronized RequestQueue getRequestQueue(Context context) {
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }
    return requestQueue;
  }

  //    KUNCI UNTUK LOGIN  DIMULAI
  public static final String LOGIN_SUCCESS ="success";
  public static final String LOGIN_URL = SERVER_URL + "/android/Login.php";
  public static final String KEY_USERNAME = "username";
  public static final String KEY_PASSWORD = "password";
  //    KUNCI UNTUK LOGIN  BERAKHIR

  //    KUNCI UNTUK GET USER DIMULAI
  public static final String GETDATAUSER_URL = SERVER_URL + "/android/GetDataUser.php?iduser=";
  public static final String JSON_ARRAY = "result";
  public static final String KEY_NAMA = "nama";
  public static final String KEY_AVATAR = "avatar";
  public static final String KEY_PERIODE = "periode";
  public static final String KEY_IDUSER = "iduser";
  //    KUNCI UNTUK GET USER BERAKHIR

  //    KUNCI UNTUK GET DATA PENERIMA DIMULAI
  public static final String GETDATAPENERIMA_URL = SERVER_URL + "/android/GetDataPenerima.php";
  //    KUNCI UNTUK GET DATA PENERIMA BERAKHIR

  //    KUNIC UNTUK GET DATA CLUSTER DIMULAI
  public static final String GETDATACLUSTER_URL = SERVER_URL + "/android/GetDataCluster.php?idrumah=";
  /**
   * KEY_IDRUMAH, like KEY_NAMA, serves both as an Intent extra key between the detail screens and
   * as a POST field name. A rename therefore affects navigation and requests together.
   */
  public static final String KEY_IDRUMAH = "idrumah";
  public static final String KEY_IDCLUSTER = "idcluster";
  /**
   * These five keys are the POST fields for adding a cluster. Their values are sent as strings,
   * exactly as typed in the popup.
   */
  public static final String KEY_PRUMAH = "prumah";
  public static final String KEY_LRUMAH = "lrumah";
  public static final String KEY_PTANAH = "ptanah";
  public static final String KEY_LTANAH = "ltanah";
  public static final String KEY_JUMLAH = "jumlah";
  //    KUNCI UNTUK GET DATA CLUSTER BERAKHIR

  //    KUNCI UNTUK HAPUS CLUSTER DIMULAI
  public static final String HAPUSCLUSTER_URL = SERVER_URL + "/android/HapusCluster.php";
  //    KUNCI UNTUK HAPUS CLUSTER BERAKHIR

  //    KUNCI UNTUK UPDATE CLUSTER DIMULAI
  public static final String UBAHCLUSTER_URL = SERVER_URL + "/android/UbahCluster.php";
  //    KUNCI UNTUK UPDATE CLUSTER BERAKHIR

  //    KUNCI UNTUK TAMBAH CLUSTER DIMULAI
  public static final String TAMBAHCLUSTER_URL = SERVER_URL + "/android/TambahCluster.php";
  //    KUNCI UNTUK TAMBAH CLUSTER BERAKHIR

  //    KUNCI UNTUK GET DATA GALERI DIMULAI
  public static final String GETDATAGALERI_URL = SERVER_URL + "/android/GetDataGaleri.php?idcluster=";
  public static final String KEY_IDGAMBAR = "idgambar";
  public static final String KEY_GAMBAR = "gambar";
  //    KUNCI UNTUK GET DATA GALERI BERAKHIR

  //    KUNCI UNTUK HAPUS GALERI DIMULAI
  public static final String HAPUSGALERI_URL = SERVER_URL + "/android/HapusGaleri.php";
  //    KUNCI UNTUK HAPUS GALERI BERAKHIR

  //    KUNCI UNTUK UPDATE GALERI DIMULAI
  public static final String UBAHGALERI_URL = SERVER_URL + "/android/UbahGaleri.php";
  //    KUNCI UNTUK UPDATE GALERI BERAKHIR

  //    KUNCI UNTUK TAMBAH GALERI DIMULAI
  public static final String TAMBAHGALERI_URL = SERVER_URL + "/android/TambahGaleri.php";
  //    KUNCI UNTUK TAMBAH GALERI BERAKHIR

  //    KUNCI UNTUK GET DATA CARI DIMULAI
  public static final String GETDATACARI_URL = SERVER_URL + "/android/GetDataCari.php?nama=";
  //    KUNCI UNTUK GET DATA CARI BERAKHIR
}
