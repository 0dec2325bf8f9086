// Stand-in for NoHttpUtils' DialogGetListener: hands the request the dialog it shows while running.
package com.liqi.nohttputils.interfa;

import android.app.Dialog;

public interface DialogGetListener {
    Dialog getDialog();
}
