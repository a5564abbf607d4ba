/*
 * A dismissable panel that promotes one entry from a fixed package list. Each event it receives
 * makes it roll a chance to show. If the roll succeeds, it walks the list round-robin from just
 * after the index kept in the shared settings, skips packages that are already installed, and
 * shows the next entry's title and icon. Clicking anywhere hides the panel, and clicking the icon
 * also opens the store link saved when that entry was shown. The package list and the title and
 * icon arrays are matched by position.
 */
package com.lanrolia.drumbeatmetronome.CustomView.Composite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.event.Observer;
import app.metronome.util.Timing;
import app.metronome.util.AppSettings;

import com.lanrolia.drumbeatmetronome.CustomView.ControlPanel;
import com.lanrolia.drumdynamicplayer.R;

public class LanroLiaAppADView extends ControlPanel implements View.OnClickListener, Observer {
    /**
     * Starts as a store search link. showNextAd replaces it with the details link of the package
     * it shows, and a click on the icon opens whatever value is current.
     */
    String storeUrl = "https://play.google.com/store/search?q=examplestudio";

    public LanroLiaAppADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Java runs the null initializer of m_context, declared further down, before this
        // constructor body, so this assignment is the value that stays.
        m_context = context;

        // In the layout editor nothing is inflated and no click handlers are set, but the event
        // subscription below is still made.
        if (isInEditMode() == false) {
            View newView = LinearLayout.inflate(getContext(), R.layout.view_kitbreadappad, null);
            this.addView(newView);
            this.setOnClickListener(this);

            View iconView = this.findViewById(R.id.imageView_LanroLiaAppIcon);
            iconView.setOnClickListener(this);
        }

        // Subscribes to event 3. Every delivered event reaches handleEvent, which rolls for the
        // next ad.
        addListener(this, 3);
    }

    // 해당 package가 설치되어 있는지 체크.
    Context m_context = null;

    /**
     * Asks the package manager for the package, and a NameNotFoundException means it is not
     * installed. With no context this returns false, so the entry counts as not installed and can
     * still be shown.
     */
    protected boolean isInstalled(String name) {
        if (m_context == null)
            return false;

        PackageManager pm = m_context.getPackageManager();

        try
        {
            pm.getPackageInfo(name, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }

        return false;
    }

    protected String[] adPackages() {
        return new String[] {
                "com.lanrolia.drumbeatmetronome",
                "com.lanrolia.drumrudimentplayer",
                "com.lanrolia.easydrummetronome",
                "com.lanrolia.drumpatternplayer",
                "com.lanrolia.drumdynamicplayer",
                "com.lanrolia.pianochordhelper",
                "com.lanrolia.guitarchordhelper"
        };
    }

    /**
     * Indexed by the same position as adPackages, so this array and the one in adIconRes must keep
     * its order and length of seven. An index outside 0..6 throws ArrayIndexOutOfBoundsException.
     */
    protected int adTitleRes(int index) {
        return new int[] {
                R.string.AppADText_DrumBeatMetronome,
                R.string.AppADText_DrumRudimentPlayer,
                R.string.AppADText_EasyDrumMetronome,
                R.string.AppADText_DrumPatternPlayer,
                R.string.AppADText_DrumDynamicPlayer,
                R.string.AppADText_PianoChordHelper,
                R.string.AppADText_GuitarChordHelper
        } [index];
    }

    protected int adIconRes(int index) {
        return new int[] {
                R.drawable.ad_drumbeatmetronome,
                R.drawable.ad_drumrudimentplayer,
                R.drawable.ad_easydrummetronome,
                R.drawable.ad_drumpatternplayer,
                R.drawable.ad_drumdynamicplayer,
                R.drawable.ad_pianochordhelper,
                R.drawable.ad_guitarchordhelper
        } [index];
    }

    /**
     * Clicks on the panel and on the icon both arrive here and both hide the panel. The icon also
     * opens the current storeUrl.
     */
    @Override
    public void onClick(View v) {
        // 아이콘을 눌러서 구글플레이에 연결함.
        if (v.getId() == R.id.imageView_LanroLiaAppIcon)
            openStore(storeUrl);

        // 이벤트 핸들러로서 클릭되면 이 View를 없애버림.
        setVisibility(View.GONE);
    }
    //OnClickListener 관련 끝.

    // Custom Event 정의 부분.
    @Override
    public void handleEvent(Object sender, int event, Object data) {
        // Sender, event and data are ignored, so each delivery gets a fresh roll.
        showNextAd();
    }
    // 이벤트 정의 부분 끝.


    public void openStore(String url) {
        // 이 View를 없애버림.
        setVisibility(View.GONE);

        // Fast Mode는 웹 접속을 막는다.
        if (Timing.isFastMode())
            return;

        // Context가 없으면 업무를 하지 않음.
        if (m_context == null)
            return;

        // 웹사이트 접속 대리함.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Reached only outside fast mode and with a context, and the panel is already hidden by
        // then.
        m_context.startActivity(intent);
    }

    public boolean showNextAd() {
        // The chance in 100 that an ad shows. probability takes one of the values 0..99, and the
        // ad shows only when it is below appear. So 11 means 11 chances in 100, and fast mode's
        // 100 means every time.
        int appear = 11;

        // Fast mode일 경우는 AppAD를 무조건 나타나게 함.
        if (Timing.isFastMode())
            appear = 100;

        int probability = (int)java.lang.Math.floor(java.lang.Math.random() * 100.0);
        if (probability >= appear)
        {
            // A failed roll hides the panel and leaves the stored index as it was.
            setVisibility(View.GONE);
            return false;
        }

        String[] adPackages = adPackages();
        if (adPackages == null || adPackages.length == 0)
        {
            setVisibility(View.GONE);
            return false;
        }

        // 다음 순서.
        AppSettings.settings.lastAppADIndex = java.lang.Math.max(AppSettings.settings.lastAppADIndex, 0);
        int index = AppSettings.settings.lastAppADIndex + 1;

        // 순차적으로 돌아가면서 선발됨.
        for(int i = 0; i < adPackages.length; i++, index++) {
            // The loop runs once per package, so each entry is tried at most once while wrapping
            // past the end.
            index = index % adPackages.length;

            // 이미 깔려있는 앱은 출연 안함.
            if (isInstalled(adPackages[index]))
                continue;

            // 앱별 리소스 가져옴.
            int titleResId = adTitleRes(index);
            int resourceId = adIconRes(index);

            // An entry whose title or icon id is not positive is skipped, the same as an installed
            // one.
            if (resourceId <= 0 || titleResId <= 0)
                continue;

            // 설치되어 있지 않은 다음 Ad를 찾았음.
            this.setVisibility(View.VISIBLE);

            // 타이틀 적용.
            TextView titleView = (TextView) findViewById(R.id.textView_LanroLiaAppTitle);
            titleView.setText(titleResId);

            // 이미지 적용.
            findViewById(R.id.imageView_LanroLiaAppIcon).setBackgroundResource( resourceId);

            // Google Play에 접속되게 URL 링크 업데이트.
            storeUrl = "https://play.google.com/store/apps/details?id=" + adPackages[index];

            // 다음 번 검색 start index.
            AppSettings.settings.lastAppADIndex = index;

            // 이미지, 타이틀 변경됨.
            return true;
        }

        // 못 찾았음.
        setVisibility(View.GONE);
        // Reached when every entry is installed or has no resources. The panel is hidden and the
        // stored index is unchanged.
        return false;

    }



}
