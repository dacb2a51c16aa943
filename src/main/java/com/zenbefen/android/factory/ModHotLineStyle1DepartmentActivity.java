/*
 * Hosts the department list screen: onCreate sets the layout through the base activity, sets the
 * action bar title, builds a ModHotLineStyle1DepartmentFragment from the inherited bundle and puts
 * it into the fragment_layout container with one committed transaction.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modhotlinestyle1.R;

public class ModHotLineStyle1DepartmentActivity extends BaseSimpleActivity {


    private FragmentManager mFragmentManager;
    private ModHotLineStyle1DepartmentFragment modHotLineStyle1DepartmentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotline_department_activity, false);
        actionBar.setTitle("二级部门");

        modHotLineStyle1DepartmentFragment = new ModHotLineStyle1DepartmentFragment(bundle);

        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction tx = mFragmentManager.beginTransaction();
        // replace removes whatever fragment the container already holds before adding this one.
        tx.replace(R.id.fragment_layout, modHotLineStyle1DepartmentFragment);
        tx.commit();
    }

}
