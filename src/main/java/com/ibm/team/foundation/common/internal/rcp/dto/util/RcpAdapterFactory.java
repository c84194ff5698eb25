package com.ibm.team.foundation.common.internal.rcp.dto.util;

import com.ibm.team.foundation.common.internal.rcp.dto.RcpPackage;
import com.ibm.team.foundation.common.internal.rcp.dto.TeamFoundationExceptionDTO;
import com.ibm.team.foundation.common.internal.util.ITeamFoundationExceptionDescriptor;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * @see com.ibm.team.foundation.common.internal.rcp.dto.RcpPackage
 */
public class RcpAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 */
	protected static RcpPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 */
	public RcpAdapterFactory() {
		// The cached package is static and shared by every instance; the first constructor fills
		// it from the package singleton.
		if (modelPackage == null) {
			modelPackage = RcpPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * @return whether this factory is applicable for the type of the object.
	 */
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			// An EObject counts only when its EClass belongs to this package, so objects from
			// other packages are refused.
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 */
	protected RcpSwitch modelSwitch =
		new RcpSwitch() {
			@Override
			public Object caseTeamFoundationExceptionDTO(TeamFoundationExceptionDTO object) {
				return createTeamFoundationExceptionDTOAdapter();
			}
			@Override
			public Object caseTeamFoundationExceptionDTOFacade(ITeamFoundationExceptionDescriptor object) {
				return createTeamFoundationExceptionDTOFacadeAdapter();
			}
			@Override
			public Object defaultCase(EObject object) {
				// This branch serves EObjects that match no class of this model.
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 */
	public Adapter createAdapter(Notifier target) {
		// The target must be an EObject, or the cast throws ClassCastException. The switch chooses
		// the create method by the target's class, and each one returns null here, so real
		// adapters come only from subclasses that override them.
		return (Adapter)modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.team.foundation.common.internal.rcp.dto.TeamFoundationExceptionDTO <em>Team Foundation Exception DTO</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.team.foundation.common.internal.rcp.dto.TeamFoundationExceptionDTO
	 */
	public Adapter createTeamFoundationExceptionDTOAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.team.foundation.common.internal.util.ITeamFoundationExceptionDescriptor <em>Team Foundation Exception DTO Facade</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.team.foundation.common.internal.util.ITeamFoundationExceptionDescriptor
	 */
	public Adapter createTeamFoundationExceptionDTOFacadeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * This default implementation returns null.
	 * @return the new adapter.
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //RcpAdapterFactory
