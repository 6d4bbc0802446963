/*
 * Callback that receives the dashboard entry tapped in the attendance summary list.
 */
package com.cynolia.mdfrs.callbacks;

import com.cynolia.mdfrs.pojo.dasboard.Supervisor_Dashboard_Values_Model;

public interface EmployeeTypeClick {
    void onClick(Supervisor_Dashboard_Values_Model model);
}
