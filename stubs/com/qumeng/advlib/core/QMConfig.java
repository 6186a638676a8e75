/*
 * Stand-in for the qumeng ad SDK's QMConfig (com.qumeng.advlib, not served here): the init
 * settings, here the app's privacy controller.
 */
package com.qumeng.advlib.core;

import android.content.Context;

public class QMConfig {
    private final QMCustomControl customControl;
    private final Context context;

    private QMConfig(Builder builder, Context context) {
        this.customControl = builder.customControl;
        this.context = context.getApplicationContext();
    }

    public QMCustomControl getCustomControl() {
        return customControl;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private QMCustomControl customControl;

        public Builder customControl(QMCustomControl customControl) {
            this.customControl = customControl;
            return this;
        }

        public QMConfig build(Context context) {
            return new QMConfig(this, context);
        }
    }
}
