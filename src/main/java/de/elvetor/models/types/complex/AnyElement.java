package de.elvetor.models.types.complex;

import de.elvetor.models.tree.Model;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

/**
 * The wildcard: ANY_TYPE as a relation's child type allows any model, ANY_ELEMENT names wildcard
 * content.
 */
public class AnyElement {

  public static final Namespace NAMESPACE = Namespace.getInstance( "de.elvetor.models" );

  public static final QName ANY_ELEMENT = NAMESPACE.getQName( "any" );

  public static final ComplexType ANY_TYPE = new DefaultComplexType( ANY_ELEMENT, Model.class.getName(), 0 );
}
