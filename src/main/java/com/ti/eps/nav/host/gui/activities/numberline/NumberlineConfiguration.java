/*
 * Holds the number line activity's settings, each behind a getter and a setter that stores a new
 * value and fires a DEVICE_INFORMATION_CHANGE event only when the value differs. setToDefault sets
 * every field through those setters, so each field it changes produces its own event. The
 * constructors only hand the ActivityConfiguration to the superclass, so the defaults apply only
 * once setToDefault is called. startActivity does nothing.
 */
package com.ti.eps.nav.host.gui.activities.numberline;

import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.z80.math.Z80Number;
import com.ti.eps.nav.host.gui.activities.ActivityConfiguration;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent;
import com.ti.eps.nav.host.gui.activities.Configuration;

import java.util.Objects;

/**
 * The configuration for a number line activity: whether students place or mark points, the line's
 * range, tics and step, the number of marks and the prompt.
 */
public class NumberlineConfiguration extends Configuration {

    /**
     * The two ways students can answer; setType also stores null, since Objects.equals accepts it.
     */
    public enum Type {
        PLACE_POINTS,
        MARK_POINTS;
    }

    /**
     * None of the fields has an initializer, so until a setter runs the objects are null, the ints
     * 0 and the booleans false.
     */
    private Type type;
    private boolean resubmit;
    private boolean allowView;
    private int version;
    private int numberOfMarks;
    private MathNumber min;
    private MathNumber max;
    private MathNumber tics;
    private MathNumber step;
    private String prompt;

    public NumberlineConfiguration() {
        // Without an ActivityConfiguration, null is passed to the superclass.
        this(null);
    }

    public NumberlineConfiguration(ActivityConfiguration activityConfiguration) {
        super(activityConfiguration);
    }

    @Override
    public void setToDefault() {
        // Ten setters, one per field; a field already at its default fires no event, e.g.
        // setResubmit(false) is silent while resubmit is already false.
        setType(Type.PLACE_POINTS);
        setResubmit(false);
        setAllowView(true);
        setVersion(1);
        setNumberOfMarks(1);
        // Range 0 to 10, with a tic and a step of 1 each, stored as Z80Number values.
        setMin(new Z80Number(0.0));
        setMax(new Z80Number(10.0));
        setTics(new Z80Number(1.0));
        setStep(new Z80Number(1.0));
        setPrompt("");
    }

    @Override
    public void startActivity() {
        // The number line needs nothing readied before it starts.
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        // Objects.equals handles null on both sides, so setting null twice fires only once.
        if (!Objects.equals(type, this.type)) {
            this.type = type;
            // Every setter fires the same event type, so the type alone does not say which field
            // changed.
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public boolean getResubmit() {
        return resubmit;
    }

    public void setResubmit(boolean resubmit) {
        if (resubmit != this.resubmit) {
            this.resubmit = resubmit;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public boolean getAllowView() {
        return allowView;
    }

    public void setAllowView(boolean allowView) {
        if (allowView != this.allowView) {
            this.allowView = allowView;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        if (version != this.version) {
            this.version = version;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public int getNumberOfMarks() {
        return numberOfMarks;
    }

    public void setNumberOfMarks(int numberOfMarks) {
        // No range check: zero or a negative count is stored as given.
        if (numberOfMarks != this.numberOfMarks) {
            this.numberOfMarks = numberOfMarks;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public MathNumber getMin() {
        return min;
    }

    public void setMin(MathNumber min) {
        // Compared with Objects.equals, so MathNumber's own equals decides whether a new number
        // counts as a change.
        if (!Objects.equals(min, this.min)) {
            this.min = min;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public MathNumber getMax() {
        return max;
    }

    public void setMax(MathNumber max) {
        if (!Objects.equals(max, this.max)) {
            this.max = max;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public MathNumber getTics() {
        return tics;
    }

    public void setTics(MathNumber tics) {
        if (!Objects.equals(tics, this.tics)) {
            this.tics = tics;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public MathNumber getStep() {
        return step;
    }

    public void setStep(MathNumber step) {
        if (!Objects.equals(step, this.step)) {
            this.step = step;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        // An empty prompt and a null prompt count as different values, so switching between them
        // fires an event.
        if (!Objects.equals(prompt, this.prompt)) {
            this.prompt = prompt;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }
}
