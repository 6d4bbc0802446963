/*
 * Callback that receives the employee row a user tapped in the employee list.
 */
package com.cynolia.mdfrs.callbacks;

import com.cynolia.mdfrs.pojo.dasboard.Emplist_Model;

public interface EmployeeClick {
    void onClick(Emplist_Model model);
}
