package errorreport;

import android.util.Log;

import com.dianping.logan.Logan;

/**
 * Business error reports (title, module, action, detail). They go into the client log, which is
 * uploaded with the rest of it; an immediate report is also written to logcat as an error.
 */
public class ErrorReporter {

    public static class Builder {
        final String title;
        String module = "";
        String action = "";
        String detail = "";

        public Builder(String title) {
            this.title = title;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        @Override
        public String toString() {
            return "[" + module + "/" + action + "] " + title + ": " + detail;
        }
    }

    public static void report(Builder builder, boolean immediately) {
        Logan.w("ErrorReport " + builder, 1);
        if (immediately) {
            Log.e("ErrorReporter", builder.toString());
        }
    }
}
