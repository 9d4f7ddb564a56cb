/*
 * Parses the whole input into a namespace-aware DOM tree, then builds models from the top: read
 * finds the root type through the factory of the root element's namespace, and readModel
 * recursively gathers each element's key, declared attribute values, extra attributes and children
 * before the factory of the type's namespace creates the model. Each child model is complete
 * before its parent is created. The class keeps no state, and parse and binding failures reach
 * callers as IOException.
 */
package de.elvetor.models.xml.binder;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.Model;
import de.elvetor.models.tree.ModelFactory;
import de.elvetor.models.tree.ModelFactoryTable;
import de.elvetor.models.tree.SimpleKey;
import de.elvetor.models.tree.SimpleModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.models.types.SimpleType;
import de.elvetor.models.types.Type;
import de.elvetor.models.types.complex.AnyElement;
import de.elvetor.models.types.simple.QNameType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads an XML document into models. The root element's namespace selects the factory (see
 * ModelFactoryTable) and its name the root relation; child elements are bound through the
 * relations of their parent's type, attributes through the attribute types.
 */
public class XmlReader {

  public static Model loadData( String path ) throws IOException {
    // try-with-resources closes the file whether read returns or throws.
    try (InputStream in = new FileInputStream( path )) {
      return read( in );
    }
  }

  public static Model read( byte[] data ) throws IOException {
    return read( new ByteArrayInputStream( data ) );
  }

  /**
   * Throws IOException if the document is malformed or does not fit the registered types.
   */
  public static Model read( InputStream in ) throws IOException {
    Document doc;
    try {
      DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
      builderFactory.setNamespaceAware( true );
      DocumentBuilder builder = builderFactory.newDocumentBuilder();
      // DefaultHandler ignores warnings and recoverable errors and throws on fatal ones, so only a
      // fatal parse error aborts reading.
      builder.setErrorHandler( new DefaultHandler() );
      doc = builder.parse( in );
    }
    catch (SAXException | ParserConfigurationException ex) {
      throw new IOException( "Invalid XML: " + ex.getMessage(), ex );
    }
    Element root = doc.getDocumentElement();
    // Throws IOException if the root element has no namespace, since its namespace selects the
    // factory.
    QName rootRelation = elementName( root );
    ModelFactory factory = ModelFactoryTable.getInstance().getFactory( rootRelation.getNamespace() );
    // A missing factory and a name the factory does not know as a root both end in the same
    // IOException.
    ComplexType rootType = (factory == null) ? null : factory.getRootType( rootRelation );
    if (rootType == null) {
      throw new IOException( "Unknown document root " + root.getLocalName() + " in namespace " + root.getNamespaceURI() );
    }
    Model model = readModel( root, rootType );
    // The root has no parent; its relation is the root element's name.
    model.setParent( null, rootRelation );
    return model;
  }

  private static QName elementName( Element element ) throws IOException {
    if (element.getNamespaceURI() == null) {
      throw new IOException( "Element " + element.getTagName() + " has no namespace" );
    }
    return Namespace.getInstance( element.getNamespaceURI() ).getQName( element.getLocalName() );
  }

  /**
   * Matches by local name only, unlike ComplexType.indexOfAttribute, because unprefixed XML
   * attributes carry no namespace; the first attribute in index order with that local name wins.
   */
  private static int indexOfAttribute( ComplexType type, String localName ) {
    for (int i = 0; i < type.attributeCount(); i++) {
      if (type.getAttributeName( i ).getName().equals( localName )) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the relation of type named like the element: the same QName or, failing that, the
   * same local name; null if there is none.
   */
  private static QName relationOf( ComplexType type, QName elementName ) {
    // Example: an element ns2:item with no relation ns2:item on the type falls back to the first
    // relation whose local name is item, such as ns1:item.
    if (type.getRelationType( elementName ) != null) {
      return elementName;
    }
    for (int i = 0; i < type.relationCount(); i++) {
      QName name = type.getRelationName( i );
      if (name.getName().equals( elementName.getName() )) {
        return name;
      }
    }
    return null;
  }

  /**
   * Turns attribute text into a value of type. A QName "prefix:name" is resolved through the
   * document's prefixes; a QName without prefix is in ownerNamespace, the namespace of the type
   * declaring the attribute.
   */
  private static Object parseValue( SimpleType type, String text, Element context, Namespace ownerNamespace ) {
    // QNameType.parse throws, so QNames are resolved here where the document's prefixes are known.
    // Example: "xs:string" with xs bound in scope gives name string in xs's namespace; "string"
    // alone gives string in ownerNamespace.
    if (type instanceof QNameType) {
      int colon = text.indexOf( ':' );
      if (colon < 0) {
        return ownerNamespace.getQName( text );
      }
      // Resolves the prefix against the namespace declarations in scope at context, including
      // those on its ancestors.
      String uri = context.lookupNamespaceURI( text.substring( 0, colon ) );
      if (uri == null) {
        throw new IllegalArgumentException( "Unknown prefix in " + text );
      }
      return Namespace.getInstance( uri ).getQName( text.substring( colon + 1 ) );
    }
    return type.parse( text );
  }

  private static Model readModel( Element element, ComplexType type ) throws IOException {
    ModelFactory factory = ModelFactoryTable.getInstance().getFactory( type.name().getNamespace() );
    if (factory == null) {
      throw new IOException( "No factory for type " + type.name() + " in namespace " + type.name().getNamespace() );
    }
    // Indexed like the type's attributes; unset slots stay null, and key attribute slots stay null
    // because their value goes into key.
    Object[] values = new Object[type.attributeCount()];
    Key key = null;
    Hashtable<QName, Object> anyAttribs = null;
    NamedNodeMap attributes = element.getAttributes();
    try {
      for (int i = 0; i < attributes.getLength(); i++) {
        Attr attr = (Attr) attributes.item( i );
        String attrNs = attr.getNamespaceURI();
        // Namespace declarations and XML Schema instance attributes are never model data.
        if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals( attrNs ) || XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI.equals( attrNs )) {
          continue;
        }
        // Only attributes without a namespace are matched against the declared attributes;
        // namespaced ones always go to the extra attributes.
        int index = (attrNs == null) ? indexOfAttribute( type, attr.getLocalName() ) : -1;
        if (index >= 0) {
          Object value = parseValue( type.getAttributeType( index ), attr.getValue(), element, type.getAttributeName( index ).getNamespace() );
          if (index < type.keyAttributeCount()) {
            // A String key value is wrapped in SimpleKey; a value of any other class is cast to
            // Key.
            key = (value instanceof String) ? new SimpleKey( (String) value ) : (Key) value;
          }
          else {
            values[index] = value;
          }
        }
        else {
          // An unknown unprefixed attribute is placed in the type's own namespace, the same rule
          // XmlWriter uses to omit the prefix.
          Namespace ns = (attrNs == null) ? type.name().getNamespace() : Namespace.getInstance( attrNs );
          QName name = ns.getQName( attr.getLocalName() );
          ModelFactory attrFactory = ModelFactoryTable.getInstance().getFactory( ns );
          SimpleType anyType = (attrFactory == null) ? null : attrFactory.getAttribute( name );
          if (anyAttribs == null) {
            anyAttribs = new Hashtable<>();
          }
          // If the factory of the attribute's namespace declares its type the text is parsed,
          // otherwise the raw string is kept.
          anyAttribs.put( name, (anyType == null) ? attr.getValue() : parseValue( anyType, attr.getValue(), element, ns ) );
        }
      }
    }
    catch (IllegalArgumentException ex) {
      // IllegalArgumentException from parsing, which includes NumberFormatException and Base64
      // decoding errors, is reported as IOException naming the element.
      throw new IOException( "Invalid attribute value in " + element.getLocalName() + ": " + ex.getMessage(), ex );
    }

    ChildList children = new ChildList();
    // Walks child nodes in document order; text, comments and other non-element nodes are skipped.
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        Element childElement = (Element) node;
        QName elementName = elementName( childElement );
        QName relationID = relationOf( type, elementName );
        if (relationID == null) {
          throw new IOException( "Unknown element " + elementName.getName() + " in " + type.name() );
        }
        Type childType = type.getRelationType( relationID );
        // Identity check for the wildcard: the real type then comes from the root types of the
        // child element's own namespace factory.
        if (childType == AnyElement.ANY_TYPE) {
          ModelFactory childFactory = ModelFactoryTable.getInstance().getFactory( elementName.getNamespace() );
          childType = (childFactory == null) ? null : childFactory.getRootType( elementName );
        }
        if (childType == null) {
          throw new IOException( "Unknown element " + relationID.getName() + " in " + type.name() );
        }
        if (childType instanceof SimpleType) {
          // A simple child type becomes a SimpleModel of its parsed text content; an unprefixed
          // QName content resolves to the relation's namespace.
          children.add( relationID, new SimpleModel( childType, parseValue( (SimpleType) childType, childElement.getTextContent(), childElement, relationID.getNamespace() ) ) );
        }
        else {
          // Recursion, one level per element nesting.
          children.add( relationID, readModel( childElement, (ComplexType) childType ) );
        }
      }
    }
    // Uses the factory of the type's namespace looked up at the start, which can differ from the
    // document root's factory; anyAttribs stays null when the element had no extra attributes.
    return factory.createInstance( key, type, values, anyAttribs, children );
  }
}
