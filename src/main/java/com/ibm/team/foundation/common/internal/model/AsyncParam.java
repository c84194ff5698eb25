package com.ibm.team.foundation.common.internal.model;

/**
 * <!-- begin-user-doc -->
 * Ecore model class for AsyncParam
 * <!-- end-user-doc -->
 * 
 * @see com.ibm.team.foundation.common.internal.model.InternalPackage#getAsyncParam()
 * @generated
 */
public interface AsyncParam {
	
	void setParameter(Object param);
	Object getParameter();
}
