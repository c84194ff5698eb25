package com.ibm.team.foundation.common.internal.model.impl;

import com.ibm.team.foundation.common.internal.model.AsyncParam;
import com.ibm.team.foundation.common.internal.model.InternalPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Async Param</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class AsyncParamImpl extends EObjectImpl implements AsyncParam {
	protected int ALL_FLAGS = 0;

	private Object fParameter;
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected AsyncParamImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return InternalPackage.Literals.ASYNC_PARAM;
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.foundation.common.internal.model.AsyncParam#getParameter()
	 */
	public Object getParameter() {
		return this.fParameter;
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setParameter(Object parameter) {
		fParameter = parameter;
	}

} //AsyncParamImpl
