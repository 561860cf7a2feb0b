/*
 * Opens a Fragment by its class name inside a FrmBaseCompatActivity subclass. go stores the class
 * name and an optional Bundle under "fragment" and "data". onCreate creates that class by
 * reflection and adds it to IdResources.baseContent. A missing name, or a class that cannot be
 * found or constructed, is only logged.
 */
package com.quick.core.baseapp.baseactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.resource.IdResources;

public class FrmV4FragmentActivity extends FrmBaseCompatActivity{

    public static
    void go(Context context, Class<? extends Fragment> fragmentClass){
        go(context, fragmentClass, null);
    }

    public static
    void go(Context context, Class<? extends Fragment> fragmentClass, Bundle data){
        Intent intent = new Intent(context, FrmV4FragmentActivity.class);
        intent.putExtra("fragment", fragmentClass.getName());
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected
    void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        pageControl.getNbBar().hide();

        try{
            String fragmentName = getIntent().getStringExtra("fragment");
            Bundle data = getIntent().getBundleExtra("data");

            if(!TextUtils.isEmpty(fragmentName)){
                // newInstance needs an accessible no-argument constructor, and an abstract class
                // fails here.
                Fragment baseFragment = ((Fragment) Class.forName(fragmentName).newInstance());
                if(data != null) baseFragment.setArguments(data);
                getSupportFragmentManager().beginTransaction().add(IdResources.baseContent, baseFragment).commit();
            }else Log.e("FrmV4FragmentActivity", fragmentName + "未找到");
        }catch(InstantiationException | IllegalAccessException | ClassNotFoundException e){
            Log.e("FrmV4FragmentActivity", "实例化 Fragment 失败", e);
        }
    }
}
