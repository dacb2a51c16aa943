package com.zenbefen.android.app4x;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareLookProbeTest extends AppTestBase {
    private void png(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/build_share/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println(name + ": " + texts(a));
        
    }

    static void dump(View v, String ind) {
        int[] loc = new int[2]; v.getLocationInWindow(loc);
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + loc[0] + "," + loc[1] + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void look() throws Exception {
        data("comment/comment_url", "[{\"id\":\"1\",\"content\":\"Nice work\",\"nickName\":\"bob\",\"pubTime\":\"1700000000\",\"useful\":\"3\"},{\"id\":\"2\",\"content\":\"\",\"userName\":\"cat\"}]");
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Activity main = launch(nextStarted(w));
        System.out.println("WIDTH " + com.zenbefen.android.factory.variable.Variable.WIDTH);
        Bundle b = new Bundle();
        b.putString("content_id", "7"); b.putString("title", "Bridge repaired"); b.putString("content_url", "http://m.example/c/7");
        b.putString("show_other_menu", "1"); b.putBoolean("showReport", true);
        Go2Util.goShareActivity(w, "contribute", b, null);
        png(launch(nextStarted(w)), "sheet");
        Bundle c = new Bundle();
        c.putString("content_id", "7"); c.putString("app_uniqueid", "contribute"); c.putString("mod_uniqueid", "contribute");
        Go2Util.goToComment(w, "contribute", false, c);
        Activity list = launch(nextStarted(w));
        
        Go2Util.goToComment(w, "contribute", true, c);
        png(launch(nextStarted(w)), "write");
        Bundle d = new Bundle(b); d.putString("pic_url", "");
        Go2Util.goShareActivity(w, "contribute", d, null);
        Activity sheet = launch(nextStarted(w));
        View pic = sheet.findViewById(com.zenbefen.android.app4x.R.id.share_view);
        ((android.view.ViewGroup)((android.view.ViewGroup) pic).getChildAt(0)).getChildAt(5).performClick();
        Activity card = launch(nextStarted(sheet));
        for (int i = 0; i < 30; i++) idle();
        png(card, "card");
        Intent intent = new Intent(w, com.zenbefen.android.factory.OutLinkMenuActivity.class);
        intent.putExtra("title", "Bridge"); intent.putExtra("content_url", "http://m.example/c/7"); intent.putExtra("hide_share", false);
        png(launch(intent), "outlink");
    }
}
