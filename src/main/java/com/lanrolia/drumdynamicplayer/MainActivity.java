package com.lanrolia.drumdynamicplayer;

import android.os.Bundle;
import android.view.View;

import com.lanrolia.drumdynamicplayer.activity.DrumDynamicActivity;

/*
이 클래스의 역할은 xxxActivity 기본 클래스를 상속받아서 구현한다.
 */
public class MainActivity extends DrumDynamicActivity {


    // User Interaction and Button OnClickListener
    /********************************************************************/
    // View 버튼 이벤트들 관리.

    @Override
    public void onClick(View v) {
        // Pass-through override; all click handling lives in DrumDynamicActivity.
        super.onClick(v);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        // Pass-through; no extra setup after creation.
        super.onPostCreate(savedInstanceState);
    }
}
