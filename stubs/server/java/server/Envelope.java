// Stands in for the app's backend (see BackendServer): the three response envelopes the app reads, and the drug
// library's encrypted body (Base64 of a 16-byte IV and AES/CBC/PKCS5Padding ciphertext, keyed by the MD5 of the
// key string the app decrypts with).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Envelope {

    /** The key string the drug screens decrypt with. */
    public static final String DRUG_KEY = "THFMcW9FSW5SeDZiZ2ZFdw";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** New API: {err_code, err_msg, data}; 0 is success. */
    public static String ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("err_code", 0);
        o.addProperty("err_msg", "");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return GSON.toJson(o);
    }

    public static String error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("err_code", code);
        o.addProperty("err_msg", msg);
        o.add("data", JsonNull.INSTANCE);
        return GSON.toJson(o);
    }

    /** Legacy: {result_code, err_msg, success_msg, data, data_list}; an empty err_msg is success. */
    public static String legacy(JsonElement data, JsonArray dataList) {
        return legacy("", "", data, dataList);
    }

    public static String legacyError(String resultCode, String msg) {
        return legacy(resultCode, msg, null, null);
    }

    static String legacy(String resultCode, String msg, JsonElement data, JsonArray dataList) {
        JsonObject o = new JsonObject();
        o.addProperty("result_code", resultCode);
        o.addProperty("err_msg", msg);
        o.addProperty("success_msg", msg.isEmpty() ? "操作成功" : "");
        o.add("data", data == null ? new JsonArray() : data);
        o.add("data_list", dataList == null ? new JsonArray() : dataList);
        return GSON.toJson(o);
    }

    /** Pay: {error_msg, data, data_list}; an empty error_msg is success. */
    public static String pay(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("error_msg", "");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.add("data_list", new JsonArray());
        return GSON.toJson(o);
    }

    public static String payError(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error_msg", msg);
        o.add("data", JsonNull.INSTANCE);
        o.add("data_list", new JsonArray());
        return GSON.toJson(o);
    }

    /** Drug library: the whole body {err_msg, data} encrypted. */
    public static String drug(JsonElement data) throws Exception {
        return drug(data, DRUG_KEY);
    }

    public static String drug(JsonElement data, String key) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("err_msg", "");
        o.add("data", data);
        return encrypt(GSON.toJson(o), key);
    }

    public static String drugError(String msg, String key) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("err_msg", msg);
        o.add("data", JsonNull.INSTANCE);
        return encrypt(GSON.toJson(o), key);
    }

    public static String encrypt(String plain, String key) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return Base64.getEncoder().encodeToString(out);
    }
}
