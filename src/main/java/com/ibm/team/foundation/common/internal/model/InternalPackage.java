package com.ibm.team.foundation.common.internal.model;

import com.ibm.team.foundation.common.internal.model.impl.InternalPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.team.foundation.common.internal.model.InternalFactory
 * @model kind="package"
 * @generated
 */

public interface InternalPackage extends EPackage {
	
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "internal"; //$NON-NLS-1$

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///com/ibm/team/foundation/common/async.ecore"; //$NON-NLS-1$

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "com.ibm.team.foundation.common"; //$NON-NLS-1$

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	InternalPackage eINSTANCE = InternalPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.team.foundation.common.internal.model.impl.AsyncParamImpl <em>Async Param</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.team.foundation.common.internal.model.impl.AsyncParamImpl
	 * @see com.ibm.team.foundation.common.internal.model.impl.InternalPackageImpl#getAsyncParam()
	 * @generated
	 */
	int ASYNC_PARAM = 0;

	/**
	 * The number of structural features of the '<em>Async Param</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ASYNC_PARAM_FEATURE_COUNT = 0;


	/**
	 * Returns the meta object for class '{@link com.ibm.team.foundation.common.internal.model.AsyncParam <em>Async Param</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Async Param</em>'.
	 * @see com.ibm.team.foundation.common.internal.model.AsyncParam
	 * @generated
	 */
	EClass getAsyncParam();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	InternalFactory getInternalFactory();
	
	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		
		/**
		 * The meta object literal for the '{@link com.ibm.team.foundation.common.internal.model.impl.AsyncParamImpl <em>Async Param</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.team.foundation.common.internal.model.impl.AsyncParamImpl
		 * @see com.ibm.team.foundation.common.internal.model.impl.InternalPackageImpl#getAsyncParam()
		 * @generated
		 */
		EClass ASYNC_PARAM = eINSTANCE.getAsyncParam();

	}

}
