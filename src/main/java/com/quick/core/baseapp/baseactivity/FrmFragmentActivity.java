/*
 * Hosts any Fragment inside a generic activity. The static go methods put the fragment's class
 * name and an optional argument Bundle into the launch Intent under "fragment" and "data".
 * onCreate reads these back, checks that the class is a Fragment, creates it through its
 * no-argument constructor and adds it to the IdResources.baseContent container. Each failure is
 * logged, and the container then stays empty.
 */
package com.quick.core.baseapp.baseactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.resource.IdResources;

public class FrmFragmentActivity extends FrmBaseActivity{

    public static
    void go(Context context, Class<? extends Fragment> fragmentClass){
        // A null Bundle is stored as a null extra, so onCreate reads it back as no arguments.
        go(context, fragmentClass, null);
    }

    public static
    void go(Context context, Class<? extends Fragment> fragmentClass, Bundle data){
        Intent intent = new Intent(context, FrmFragmentActivity.class);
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
                Class<?> fragmentClass = Class.forName(fragmentName);

                // This check runs before instantiation, so a class that is not a Fragment is
                // logged instead of reaching the cast.
                if(Fragment.class.isAssignableFrom(fragmentClass)){
                    Fragment baseFragment = fragmentClass.asSubclass(Fragment.class).newInstance();
                    if(data != null) baseFragment.setArguments(data);
                    getSupportFragmentManager().beginTransaction().add(IdResources.baseContent, baseFragment).commit();
                }else
                    Log.e("FrmFragmentActivity", fragmentName + " 不是 Fragment 的子类");
            }else Log.e("FrmFragmentActivity", "fragment 参数为空");
        }catch(InstantiationException | IllegalAccessException | ClassNotFoundException e){
            Log.e("FrmFragmentActivity", "实例化 Fragment 失败", e);
        }catch(ClassCastException e){
            Log.e("FrmFragmentActivity", "类型转换失败", e);
        }
    }
}
