/*
 * Checks the EMF factory of the internal model: createAsyncParam gives an AsyncParam that hands
 * back the very object it was given, and the generic create by EClass yields an object of the
 * ASYNC_PARAM class named "AsyncParam". It also checks that the factory's package is the package
 * singleton.
 */
package com.ibm.team.foundation.common.internal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.eclipse.emf.ecore.EObject;
import org.junit.Test;

public class AsyncParamTest {

	@Test
	public void factoryMakesAsyncParams() {
		AsyncParam param = InternalFactory.eINSTANCE.createAsyncParam();
		Object value = new Object();
		param.setParameter(value);
		assertSame(value, param.getParameter());

		EObject created = InternalFactory.eINSTANCE.create(InternalPackage.Literals.ASYNC_PARAM);
		assertSame(InternalPackage.Literals.ASYNC_PARAM, created.eClass());
		assertEquals("AsyncParam", created.eClass().getName());
		assertSame(InternalPackage.eINSTANCE, InternalFactory.eINSTANCE.getInternalPackage());
	}
}
