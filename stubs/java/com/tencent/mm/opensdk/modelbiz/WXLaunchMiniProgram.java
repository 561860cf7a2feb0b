// Stands in for the WeChat Open SDK (com.tencent.mm.opensdk): the request that opens a WeChat mini program.
package com.tencent.mm.opensdk.modelbiz;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {

    public static class Req extends BaseReq {
        /** The release build of the mini program (the SDK spells it so). */
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;
        /** The command that opens a mini program. */
        public static final int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;

        public String userName;
        public String path;
        public int miniprogramType;

        @Override
        public int getType() {
            return COMMAND_LAUNCH_WX_MINIPROGRAM;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_launch_wxminiprogram_username", userName);
            bundle.putString("_launch_wxminiprogram_path", path);
            bundle.putInt("_launch_wxminiprogram_type", miniprogramType);
        }
    }
}
