/*
 * Forwards taps on the icon view to IconAd.onIconClick.
 */
package ads.internal;

import android.view.View;

class IconAdClickListener implements View.OnClickListener {

    final IconAd owner;

    IconAdClickListener(IconAd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onIconClick();
    }

}
