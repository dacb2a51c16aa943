/*
 * Fills the local appeal layout only from the extras it is handed, with no network request. The
 * title, author, time, text, forum and address come straight from the bundle, and the pictures
 * come from the file paths in "picUrlList".
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * An appeal just posted with attachments (stem "HotLineDetailsLocal", opened by the appeal editor
 * while HotLineUploadService sends them): shows the appeal from what the editor hands it, its
 * pictures from their local files.
 */
public class HotLineDetailsLocalActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotline_details_local);
        ((TextView) findViewById(R.id.hotline_local_user_name)).setText(bundle.getString("user_name"));
        ((TextView) findViewById(R.id.hotline_local_time)).setText(HotLineUtil.getFormmateTime(bundle.getString("create_time")));
        // A missing type_name leaves the title bare. Otherwise the type is prefixed: type "Roads"
        // with title "Pothole" gives "[Roads] Pothole".
        String type_name = bundle.getString("type_name");
        String title = bundle.getString("post_title");
        ((TextView) findViewById(R.id.hotline_local_title)).setText(TextUtils.isEmpty(type_name) ? title : "[" + type_name + "] " + title);
        ((TextView) findViewById(R.id.hotline_local_content)).setText(bundle.getString("post_content"));
        ((TextView) findViewById(R.id.hotline_local_forum)).setText(bundle.getString("forum_title"));
        ((TextView) findViewById(R.id.hotline_local_address)).setText(bundle.getString("address"));
        // The pictures are laid out within the screen width less 24dp and added to the picture
        // container.
        HotLineUtil.setImgViewWithFile(bundle.getStringArrayList("picUrlList"), Variable.WIDTH - Util.dip2px(24), mContext, sign,
                (LinearLayout) findViewById(R.id.hotline_local_pic_ll));
    }
}
