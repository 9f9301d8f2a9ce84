/*
 * Builds a plain-text diagnostic report and the parameter map that feeds it. buildAdParams strips
 * click, impression and body data from an AdsObject and packs a few of its fields plus its JSON
 * form into a map. dumpInformation prints fixed device, SDK and app sections, then one line per
 * map entry, pretty-printing the adsObject JSON. The report needs the context captured by
 * getInstance, and isDeviceRooted supplies its ROOTED line.
 */
package adsdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.__bootstrap__.LibInit;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;

import util.Checks;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A text diagnostic dump, the ad parameters it prints and a root check. The mode-selected
 * members (a/b/d/h, raw-resource AssetFileDescriptors for an image loader) belonged to another
 * library and are left out.
 */
public final class AdDiagnostics {
   /**
    * Volatile so the unlocked first check in getInstance sees a fully built instance once another
    * thread has published it.
    */
   public static volatile AdDiagnostics instance;
   public Context context;

   public AdDiagnostics() {
   }

   /**
    * Only the first call's context is kept; later calls return the same instance whatever context
    * they pass. Keeping the application context stops the singleton from holding a shorter-lived
    * context such as an Activity.
    */
   public static AdDiagnostics getInstance(Context context) {
      if (instance == null) {
         synchronized(AdDiagnostics.class) {
            if (instance == null) {
               Context applicationContext = context.getApplicationContext();
               AdDiagnostics diagnostics = new AdDiagnostics();
               diagnostics.context = applicationContext;
               instance = diagnostics;
            }
         }
      }

      return instance;
   }

   /**
    * A null object yields an empty map.
    */
   public static HashMap buildAdParams(AdsObject adsObject) {
      HashMap aiClkParams = new HashMap<>();
      if (adsObject != null) {
         try {
            // Mutates the caller's object before serializing: the click and impression lists are
            // emptied, common_body is blanked and bottoming is nulled, so neither the JSON nor the
            // caller's object keeps them afterward.
            adsObject.getNativeMaterial().clk.clear();
            adsObject.getNativeMaterial().imp.clear();
            adsObject.getNativeMaterial().common_body = "";
            adsObject.bottoming = null;
            aiClkParams.put("iclicashsid", adsObject.getSearchID());
            aiClkParams.put("ideaid", String.valueOf(adsObject.getIdeaId()));
            aiClkParams.put("userid", String.valueOf(adsObject.getNativeMaterial().user_id));
            aiClkParams.put("expfeat", "" + adsObject.getExpFeature());
            aiClkParams.put("adsObject", JsonParser.toJsonString(adsObject));
            return aiClkParams;
         } catch (NoSuchMaterialException e) {
            e.printStackTrace();
            return aiClkParams;
         } catch (Exception e) {
            e.printStackTrace();
            return aiClkParams;
         }
      }

      return aiClkParams;
   }

   // Looks for an executable "su" binary in any directory listed in PATH.
   public static boolean isDeviceRooted() {
      // An unset or empty PATH returns false without touching the filesystem.
      String path = System.getenv("PATH");
      if (!TextUtils.isEmpty(path)) {
         // For example, "/sbin:/system/bin" yields two directories, checked in order, and the loop
         // stops at the first one holding an executable su file.
         String[] dirs = path.split(":");
         if (!EmptyUtils.isEmptyArray(dirs)) {
            for (String dir : dirs) {
               File file = new File(Checks.concat(dir, "/su"));
               if (file.isFile() && file.canExecute()) {
                  return true;
               }
            }
         }
      }

      return false;
   }


   /**
    * The context must already be set, which getInstance guarantees; on an instance made with the
    * bare constructor, getPackageName below throws NullPointerException.
    */
   public String dumpInformation(HashMap prerequested) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("==== AICLK ADSDK INFORMATION DUMP ====\n");
      stringBuilder.append("\n==== BEGIN DEVICE INFORMATION ====\n");
      stringBuilder.append("FINGERPRINT: " + Build.FINGERPRINT + '\n');
      stringBuilder.append("BRAND: " + Build.BRAND + '\n');
      stringBuilder.append("MODEL: " + Build.MODEL + '\n');
      stringBuilder.append("IMEI: " + AdRequestStats.adTag + '\n');
      stringBuilder.append("IMSI: " + AdRequestStats.adPackage + '\n');
      stringBuilder.append("ANDROIDID: " + AdRequestStats.adCreative + '\n');
      stringBuilder.append("NETTYPE: " + AdRequestStats.maxShowCount + '\n');
      stringBuilder.append("ROOTED: " + isDeviceRooted() + '\n');
      stringBuilder.append("==== END DEVICE INFORMATION ====\n");
      stringBuilder.append("==== BEGIN SDK INFORMATION ====\n");
      stringBuilder.append("CORE_VER: 1.053\n");
      stringBuilder.append("BS_VER: " + LibInit.aisdk_bootstrap_version + '\n');
      stringBuilder.append("==== END SDK INFORMATION ====\n");
      stringBuilder.append("==== BEGIN APP INFORMATION ====\n");
      stringBuilder.append("PKGNAME: " + context.getPackageName() + '\n');
      // The app fields after PKGNAME are always printed with empty values.
      stringBuilder.append("APPNAME: \n");
      stringBuilder.append("APPVERSION: \n");
      stringBuilder.append("APPVERCODE: \n");
      stringBuilder.append("MINSDK: \n");
      stringBuilder.append("TARGETSDK: \n");
      stringBuilder.append("INSTTIME: \n");
      stringBuilder.append("LASTUPDTIME: \n");
      stringBuilder.append("==== END APP INFORMATION ====\n");
      String adSection = "";
      // A null or empty map leaves out the ad section entirely, so the dump ends after the app
      // section.
      if (!EmptyUtils.isEmptyMap(prerequested)) {
         StringBuilder adInfo = new StringBuilder();
         adInfo.append("==== BEGIN AD INFORMATION ====\n");
         StringBuilder adArgs = new StringBuilder();

         // HashMap iteration order is unspecified, so the ad lines may come out in any order. Keys
         // and values must be Strings, or the casts below throw ClassCastException.
         for (Map.Entry entry : (Set<Map.Entry>) prerequested.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // Entries with an empty key or an empty value are skipped.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
               if (key.equals("adsObject")) {
                  adArgs.append(key.toUpperCase());
                  adArgs.append(": \n");
                  // Indents the serialized object: breaks after commas and nests on brackets and braces.
                  StringBuilder formatted = new StringBuilder();
                  String indent = "";

                  // Trace for {"a":1,"b":[2]}: the output is "{", then a tab and "a":1, on the
                  // next line, then a tab, "b":, another tab and "[", then two tabs and 2, then a
                  // tab and "]", and "}" on the last line. Quotes are not tracked, so commas and
                  // brackets inside string values are split and nested in the same way.
                  for (int i = 0; i < value.length(); ++i) {
                     char ch = value.charAt(i);
                     switch(ch) {
                     case ',':
                        formatted.append(ch + "\n" + indent);
                        break;
                     case '[':
                     case '{':
                        formatted.append(indent + ch + "\n");
                        indent = indent + "\t";
                        formatted.append(indent);
                        break;
                     case ']':
                     case '}':
                        // Drops one tab level; a close bracket with no indent left leaves the
                        // indent empty.
                        indent = indent.replaceFirst("\t", "");
                        formatted.append("\n" + indent + ch);
                        break;
                     default:
                        formatted.append(ch);
                     }
                  }

                  adArgs.append(formatted.toString());
                  adArgs.append('\n');
               } else {
                  adArgs.append(key.toUpperCase());
                  adArgs.append(": ");
                  adArgs.append(value);
                  adArgs.append('\n');
               }
            }
         }

         adInfo.append(adArgs.toString());
         // The section ends without a trailing newline.
         adInfo.append("\n==== END AD INFORMATION ====");
         adSection = adInfo.toString();
      }

      stringBuilder.append(adSection);
      return stringBuilder.toString();
   }
}
