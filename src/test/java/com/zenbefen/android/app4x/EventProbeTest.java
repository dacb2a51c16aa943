package com.zenbefen.android.app4x;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

public class EventProbeTest extends AppTestBase {

    static TextView find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    Activity fromApps(String name) throws Exception {
        data("apps/app_list", "{\"list\":[{\"name\":\"Community\",\"modules\":[{\"module_id\":\"event\",\"name\":\"Events\"},{\"module_id\":\"voting\",\"name\":\"Voting\"},{\"module_id\":\"harvest\",\"name\":\"Chambers\"}]}]}");
        data("apps/news_top_pic_find", "[]");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent main = new Intent(welcome, ModuleActivity.class);
        Bundle extra = new Bundle();
        extra.putString("sign", "apps");
        main.putExtra("extra", extra);
        Activity apps = launch(main);
        System.out.println("apps shown: " + texts(apps));
        ((View) find(apps.getWindow().getDecorView(), name).getParent()).performClick();
        Intent next = nextStarted(apps);
        System.out.println("next: " + next + " " + (next != null ? next.getBundleExtra("extra") : null));
        return launch(next);
    }

    Activity open(String sign, String stem, Map<String, String> params) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        nextStarted(welcome);
        Go2Util.goTo(welcome, Go2Util.join(sign, stem, params), "", "", null);
        Intent next = nextStarted(welcome);
        System.out.println("next: " + next);
        return launch(next);
    }

    @Test
    public void editor() throws Exception {
        ShadowLog.stream = System.out;
        data("event/bbs_type_list", "[{\"id\":\"1\",\"name\":\"Sports\"},{\"id\":\"2\",\"name\":\"Music\"}]");
        data("event/bbs_forum_for_post", "[{\"id\":\"5\",\"title\":\"City life\"},{\"id\":\"6\",\"title\":\"Parks\"}]");
        Activity a = fromApps("Events");
        System.out.println("editor shown: " + texts(a));
    }

    @Test
    public void voting() throws Exception {
        ShadowLog.stream = System.out;
        data("voting/bbs_forum_for_post", "[{\"id\":\"5\",\"title\":\"City life\"},{\"id\":\"6\",\"title\":\"Parks\"}]");
        Activity a = fromApps("Voting");
        System.out.println("voting shown: " + texts(a));
    }

    @Test
    public void signup() throws Exception {
        ShadowLog.stream = System.out;
        data("event/bbs_get_enroll_rules", "{\"custom_single_lines\":[{\"id\":\"1\",\"title\":\"Name\"},{\"id\":\"2\",\"title\":\"Mobile\"}],\"single_lines\":[{\"title\":\"Company\"}],\"options_single\":[{\"title\":\"Size\",\"options\":[\"S\",\"M\"]}],\"attachment_title\":\"Photo\"}");
        Map<String, String> p = new HashMap<>();
        p.put("id", "9");
        Activity a = open("event", "EventSignUp", p);
        System.out.println("signup shown: " + texts(a));
    }

    @Test
    public void signupInfo() throws Exception {
        ShadowLog.stream = System.out;
        data("event/bbs_enroll_detail", "{\"user_name\":\"Ann\",\"status\":\"0\",\"custom_single_lines\":[{\"title\":\"Name\",\"content\":\"Ann\"}]}");
        Map<String, String> p = new HashMap<>();
        p.put("id", "9");
        Activity a = open("event", "EventSignUpInfo", p);
        System.out.println("signupinfo shown: " + texts(a));
    }
}
