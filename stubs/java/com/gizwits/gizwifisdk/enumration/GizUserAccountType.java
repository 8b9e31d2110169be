// Stands in for the Gizwits device SDK: kind of account name given to registerUser.
package com.gizwits.gizwifisdk.enumration;

public enum GizUserAccountType {
    GizUserNormal
}
