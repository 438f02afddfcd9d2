package com.ti.eps.nav.host.gui.activities;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * The configuration for a form activity: its fields, each a list name and a prompt, over a number
 * of pages; each page a student submits becomes a row of the data set of those lists.
 */
public class FormConfiguration extends Configuration {

    private boolean submitAfterEachPage;
    private boolean reentryAllowed;
    private int version;
    private int pageCount;
    private List<Field> fields;

    public FormConfiguration() {
        this(null);
    }

    public FormConfiguration(ActivityConfiguration activityConfiguration) {
        super(activityConfiguration);
    }

    @Override
    public void setToDefault() {
        setSubmitAfterEachPage(true);
        setReentryAllowed(false);
        setVersion(1);
        setPageCount(1);
        // Arrays.asList is fixed-size: adding to or removing from the list returned by getFields
        // throws UnsupportedOperationException.
        setFields(Arrays.asList(new Field("L1", "Value")));
    }

    /**
     * The data set of the fields' lists becomes the one plotted.
     */
    @Override
    public void startActivity() {
        getActivityData().getPlotConfiguration().setActiveTupleGroup(getTupleGroup());
    }

    public boolean isSubmitAfterEachPage() {
        return submitAfterEachPage;
    }

    public void setSubmitAfterEachPage(boolean submitAfterEachPage) {
        if (submitAfterEachPage != this.submitAfterEachPage) {
            this.submitAfterEachPage = submitAfterEachPage;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public boolean isReentryAllowed() {
        return reentryAllowed;
    }

    public void setReentryAllowed(boolean reentryAllowed) {
        if (reentryAllowed != this.reentryAllowed) {
            this.reentryAllowed = reentryAllowed;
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

    public int getPageCount() {
        return pageCount;
    }

    /**
     * The page count is stored without checking it against the number of fields.
     */
    public void setPageCount(int pageCount) {
        if (pageCount != this.pageCount) {
            this.pageCount = pageCount;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        // Field has no equals, so list elements compare by identity. A new list of new Fields with
        // the same text still counts as a change and fires. Edits made inside the stored list send
        // no event.
        if (!Objects.equals(fields, this.fields)) {
            this.fields = fields;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public int getFieldCount() {
        // Throws NullPointerException until fields has been set.
        return fields.size();
    }

    /**
     * The data set whose rows the pages become, one column a field.
     */
    public TupleGroup getTupleGroup() {
        String[] lists = new String[fields.size()];
        for (int i = 0; i < lists.length; i++) {
            // Names are upper-cased, so "l1" becomes "L1". toUpperCase() follows the default
            // locale, and in a Turkish locale "i" becomes a dotted capital I.
            lists[i] = fields.get(i).getList().toUpperCase();
        }
        return getActivityData().addUserDataSets(new TupleGroup[] {new TupleGroup(lists)}, true)[0];
    }

    /**
     * One field of the form: the list its values go to and the prompt shown beside it.
     */
    public static class Field {

        private final String list;
        private final String prompt;

        public Field(String list, String prompt) {
            this.list = list;
            this.prompt = prompt;
        }

        public String getList() {
            return list;
        }

        public String getPrompt() {
            return prompt;
        }
    }
}
