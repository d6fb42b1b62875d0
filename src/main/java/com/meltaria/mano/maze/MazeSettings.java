/*
 * Shows the preferences declared in R.xml.settings; PreferenceActivity stores each change itself
 * in the default shared preferences.
 */
package com.meltaria.mano.maze;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * 설정 화면. 게임 시간, 타이머 사용 여부, 시작 위치를 default shared preferences 에 저장한다.
 */
public class MazeSettings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
