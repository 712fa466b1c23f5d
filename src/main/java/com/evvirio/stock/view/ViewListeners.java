/*
 * Holds the click callback that both dialog builders take for their buttons.
 */
package com.evvirio.stock.view;

import android.view.View;

public interface ViewListeners {

    public interface ClickListener {
        void onClick(View v);
    }

}
