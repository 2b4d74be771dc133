/*
 * Shows a house promo as a BaseAd: an ImageView holding the bundled myaddummy bitmap. Clicking it
 * only writes a debug log that names the display location.
 */
package de.norvevia.android.puzzlestarbase.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.util.App;

public class MyPromoAd extends BaseAd implements View.OnClickListener {
    public MyPromoAd(Context context, String displayLocation) {
        super(context, displayLocation);
        adView = new ImageView(context);
        // The bitmap is decoded once per instance from this view's resources and then handed to
        // the ImageView.
        Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.myaddummy);
        ((ImageView)adView).setImageBitmap(bm);
        adView.setOnClickListener(this);
    }
    
    public void onClick(View v) {
        Log.d(App.getLogTag(), "MyPromoAd clicked on " + displayLocation);
    }
}
