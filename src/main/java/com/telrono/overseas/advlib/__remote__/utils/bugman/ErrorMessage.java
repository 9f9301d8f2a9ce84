/*
 * Abstract base for error messages. tookNewMsg fills an ErrorReport, which is returned as an
 * ErrorMessage, from the report arguments. When a crash map is given, it also copies selected
 * crash fields into errorCode, stackTrace and extras keys prefixed "opt_". The base getPostData
 * throws a RuntimeException, so post data comes only from a subclass that overrides it.
 */
package com.telrono.overseas.advlib.__remote__.utils.bugman;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;

import java.util.HashMap;
import java.util.Map;

import errorreport.ErrorReport;

public abstract class ErrorMessage {
    public int sequence = 0;

    /**
     * extras starts as a fresh HashMap and is replaced by the caller's map when that map is
     * non-empty. The crash fields are then put into the caller's own map. If that map rejects put,
     * the exception is caught and the partly filled report is still returned.
     */
    public static ErrorMessage tookNewMsg(Class clazzType, AdsObject ao, String eventType, String appKey, String errCode, Map<String, String> extras, Throwable e, Map<String, String> crashContent) {
        Map<String, String> emptyMap = new HashMap<>();
        ErrorReport thisReport = new ErrorReport();
        thisReport.extras = emptyMap;
        ErrorReport r = thisReport;
        try {
            ErrorReport errorReport = r;
            errorReport.eventType = eventType;
            errorReport.appKey = appKey;
            errorReport.errorCode = errCode;
            errorReport.throwable = e;
            errorReport.tag = clazzType != null ? clazzType.getName() : null;
            errorReport.adsObject = ao;
            if (!EmptyUtils.isEmptyMap(extras)) {
                r.extras = extras;
            }
            // "exception desc" overrides errCode, and errorCode and stackTrace become null when
            // their keys are missing. A missing key for an extras entry becomes "" instead.
            // Example: {"pname":"app","exception desc":"E"} gives errorCode "E", stackTrace null,
            // opt_pname "app", and "" for opt_tname, opt_foreground and opt_crash_time.
            if (!EmptyUtils.isEmptyMap(crashContent)) {
                r.errorCode = crashContent.get("exception desc");
                r.stackTrace = crashContent.get("java stacktrace");

                emptyMap = r.extras;
                ErrorReport errorRPT = r;
                String param = "opt_pname";

                String str2 = param;

                String pname = crashContent.get("pname");
                String str3 = pname;
                if (pname == null) {
                    str3 = "";
                }
                emptyMap.put(str2, str3);
                emptyMap = errorRPT.extras;
                str2 = "opt_tname";

                pname = crashContent.get("tname");
                str3 = pname;
                if (pname == null) {
                    str3 = "";
                }
                emptyMap.put(str2, str3);
                emptyMap = r.extras;
                str2 = "opt_foreground";

                pname = crashContent.get("foreground");
                str3 = pname;
                if (pname == null) {
                    str3 = "";
                }
                emptyMap.put(str2, str3);
                emptyMap = r.extras;
                str2 = "opt_crash_time";

                pname = crashContent.get("Crash time");
                str3 = pname;
                if (pname == null) {
                    str3 = "";
                }
                emptyMap.put(str2, str3);
            }
        } catch (Throwable crashContent2) {
            // A failure while filling fields is only printed, so the method never returns null.
            crashContent2.printStackTrace();
        }
        return r;
    }

    /**
     * Base behaviour: every call throws, so the inline path in BugReporter reaches its Exception
     * catch unless the instance overrides this.
     */
    public Map<String, String> getPostData() {
        throw new RuntimeException("Instance not present");
    }
}
