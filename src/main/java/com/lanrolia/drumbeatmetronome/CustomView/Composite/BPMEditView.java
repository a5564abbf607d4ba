/*
 * A panel for nudging the tempo: it inflates the BPM edit layout and sends the step buttons and
 * the close button to one click handler. Each step button's numeric tag becomes a change to the
 * shared settings. When the settings refuse the change, the range text is broadcast as event 13,
 * and every nonzero step then posts event 8.
 */
package com.lanrolia.drumbeatmetronome.CustomView.Composite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.event.Observer;
import app.metronome.util.AppSettings;

import com.lanrolia.drumbeatmetronome.CustomView.ControlPanel;
import com.lanrolia.drumdynamicplayer.R;

public class BPMEditView extends ControlPanel implements View.OnClickListener, Observer {

    public BPMEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the layout into this object.
        View editView = inflater.inflate(R.layout.view_bpmedit, this, false);
        // The layout is inflated with attachToRoot false, so it appears only because of this
        // addView.
        this.addView(editView);

        // Assign event handlers.
        editView.findViewById(R.id.button_BPM_Increase1).setOnClickListener(this);
        editView.findViewById(R.id.button_BPM_Decrease1).setOnClickListener(this);
        editView.findViewById(R.id.button_BPM_IncreaseMore).setOnClickListener(this);
        editView.findViewById(R.id.button_BPM_DecreaseMore).setOnClickListener(this);
        editView.findViewById(R.id.button_Close).setOnClickListener(this);
    }


    // 허용되는 BPM 범위 안내 문구.
    protected String bpmRangeText() {
        // The text is fixed and is not read from the settings.
        return "BPM : 30 ~ 180.";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_Close) {
            setVisibility(View.GONE);
            return;
        }

        int delta = 0;

        // The tag must hold an integer string: "5" gives a step of +5, and a non-numeric tag
        // throws NumberFormatException. A button with no tag leaves delta at 0, so nothing
        // happens.
        if (v.getTag() != null)
            delta = Integer.parseInt(v.getTag().toString());

        if (delta != 0)
        {
            // Event 8 below is posted whether or not adjustBpm accepted the step.
            if (AppSettings.settings.adjustBpm(delta) == false)
                broadcastEvent(this, 13, bpmRangeText());

            postEvent(this, 8);
        }

    }


}
