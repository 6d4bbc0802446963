// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/** A row object; its table's adapter does the work. */
public class BaseModel {
    @SuppressWarnings({"unchecked", "rawtypes"})
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter) FlowManager.getModelAdapter(getClass());
    }

    public boolean save() {
        return adapter().save(this);
    }
}
