package de.elvetor.system.models;

import de.elvetor.models.tree.ChildList;
import de.elvetor.models.tree.SequenceModel;
import de.elvetor.models.types.ComplexType;
import de.elvetor.qnames.Key;
import de.elvetor.qnames.Namespace;
import de.elvetor.qnames.QName;

import java.util.Hashtable;

/**
 * Model for the current network information record. Every attribute is read and written as a
 * String under a QName id declared below.
 */
public class Spairport_current_network_information extends SequenceModel {

  /**
   * get and set look values up by the full QName, so this namespace together with each local name
   * selects the attribute. Changing either changes which value the accessors reach.
   */
  public static final Namespace NAMESPACE = Namespace.getInstance("de.elvetor.system");

  public static final QName ID_SPAIRPORT_NETWORK_CHANNEL = NAMESPACE.getQName("spairport_network_channel");

  public static final QName ID_SPAIRPORT_NETWORK_COUNTRY_CODE = NAMESPACE.getQName("spairport_network_country_code");

  public static final QName ID_SPAIRPORT_NETWORK_MCS = NAMESPACE.getQName("spairport_network_mcs");

  public static final QName ID_SPAIRPORT_NETWORK_PHYMODE = NAMESPACE.getQName("spairport_network_phymode");

  public static final QName ID_SPAIRPORT_NETWORK_RATE = NAMESPACE.getQName("spairport_network_rate");

  public static final QName ID_SPAIRPORT_NETWORK_TYPE = NAMESPACE.getQName("spairport_network_type");

  public static final QName ID_SPAIRPORT_SECURITY_MODE = NAMESPACE.getQName("spairport_security_mode");

  public static final QName ID_SPAIRPORT_SIGNAL_NOISE = NAMESPACE.getQName("spairport_signal_noise");

  /**
   * The double underscore is the ID_ prefix followed by the local name "_name", which itself
   * starts with an underscore.
   */
  public static final QName ID__NAME = NAMESPACE.getQName("_name");

  public Spairport_current_network_information() {
    // Creates an instance with no key, attributes, any-attributes or children. The type is always
    // SPAIRPORT_CURRENT_NETWORK_INFORMATION_TYPE, and the cast fails if that constant is not a
    // ComplexType.
    super( null, (ComplexType) PiSystemFactory.SPAIRPORT_CURRENT_NETWORK_INFORMATION_TYPE, null, null, null);
  }

/**
 * Creates a new instance of Spairport_current_network_information with the given key, attributes and children,
 * using the SPAIRPORT_CURRENT_NETWORK_INFORMATION_TYPE complex type.
 * @param id the objects key or null
 * @param attributeValues the initial attribute keys and values (one array with key and value) to use for initialization or null
 * @param anyAttribs the initial any attribute values (hashtable with QName and object) to use for initialization or null
 * @param childNodes the children to add initially or null
 */

  public Spairport_current_network_information(Key id, Object[] attributeValues, Hashtable<QName,Object> anyAttribs, ChildList childNodes) {
    // Uses the same fixed type as the no-argument constructor and passes the other arguments
    // through as given.
    super( id, (ComplexType) PiSystemFactory.SPAIRPORT_CURRENT_NETWORK_INFORMATION_TYPE, attributeValues, anyAttribs, childNodes);
  }

/**
 * Initialisation of an instance of Spairport_current_network_information of given complextype with the given key, attributes and children.
 * @param id the objects key or null
 * @param type the elements (or models) complex type meta info
 * @param attributeValues the initial attribute keys and values (one array with key and value) to use for initialization or null
 * @param anyAttribs the initial any attribute values (hashtable with QName and object) to use for initialization or null
 * @param childNodes the children to add initially or null
 */

  protected Spairport_current_network_information(Key id, ComplexType type, Object[] attributeValues, Hashtable<QName,Object> anyAttribs, ChildList childNodes) {
    // Lets a subclass supply its own complex type instead of the fixed one.
    super(id, type, attributeValues, anyAttribs, childNodes);
  }

/**
  * Get the name of this model; same as get(ID__NAME);
  * @return The name value of this model
  */

  public String get_name() {
    // Like every getter here, this casts to String. It throws ClassCastException if some other
    // object was stored under the id through a direct set call.
    return (String) get(ID__NAME);
  }

/**
  * Set the name of this model; same as set(ID__NAME, _name);
  * @param _name The name value of this model
  */

  public void set_name(String _name) {
    set(ID__NAME, _name);
  }

/**
  * Get the value of the spairport_network_channel attribute.
  * @return The spairport_network_channel attribute value
  */

  public String getSpairport_network_channel() {
    // The channel is kept as text, not as a number, so callers must parse it before comparing or
    // sorting.
    return (String) get(ID_SPAIRPORT_NETWORK_CHANNEL);
  }

/**
  * Set the value of the spairport_network_channel attribute.
  * @param spairport_network_channel The spairport_network_channel attribute value
  */

  public void setSpairport_network_channel(String spairport_network_channel) {
    set(ID_SPAIRPORT_NETWORK_CHANNEL, spairport_network_channel);
  }

/**
  * Get the value of the spairport_network_country_code attribute.
  * @return The spairport_network_country_code attribute value
  */

  public String getSpairport_network_country_code() {
    // The country code is returned exactly as stored. No case or format is enforced here.
    return (String) get(ID_SPAIRPORT_NETWORK_COUNTRY_CODE);
  }

/**
  * Set the value of the spairport_network_country_code attribute.
  * @param spairport_network_country_code The spairport_network_country_code attribute value
  */

  public void setSpairport_network_country_code(String spairport_network_country_code) {
    set(ID_SPAIRPORT_NETWORK_COUNTRY_CODE, spairport_network_country_code);
  }

/**
  * Get the value of the spairport_network_mcs attribute.
  * @return The spairport_network_mcs attribute value
  */

  public String getSpairport_network_mcs() {
    // The MCS value is text. Numeric use needs parsing by the caller.
    return (String) get(ID_SPAIRPORT_NETWORK_MCS);
  }

/**
  * Set the value of the spairport_network_mcs attribute.
  * @param spairport_network_mcs The spairport_network_mcs attribute value
  */

  public void setSpairport_network_mcs(String spairport_network_mcs) {
    set(ID_SPAIRPORT_NETWORK_MCS, spairport_network_mcs);
  }

/**
  * Get the value of the spairport_network_phymode attribute.
  * @return The spairport_network_phymode attribute value
  */

  public String getSpairport_network_phymode() {
    return (String) get(ID_SPAIRPORT_NETWORK_PHYMODE);
  }

/**
  * Set the value of the spairport_network_phymode attribute.
  * @param spairport_network_phymode The spairport_network_phymode attribute value
  */

  public void setSpairport_network_phymode(String spairport_network_phymode) {
    set(ID_SPAIRPORT_NETWORK_PHYMODE, spairport_network_phymode);
  }

/**
  * Get the value of the spairport_network_rate attribute.
  * @return The spairport_network_rate attribute value
  */

  public String getSpairport_network_rate() {
    // The rate is text. Units and parsing are left to the caller.
    return (String) get(ID_SPAIRPORT_NETWORK_RATE);
  }

/**
  * Set the value of the spairport_network_rate attribute.
  * @param spairport_network_rate The spairport_network_rate attribute value
  */

  public void setSpairport_network_rate(String spairport_network_rate) {
    set(ID_SPAIRPORT_NETWORK_RATE, spairport_network_rate);
  }

/**
  * Get the value of the spairport_network_type attribute.
  * @return The spairport_network_type attribute value
  */

  public String getSpairport_network_type() {
    return (String) get(ID_SPAIRPORT_NETWORK_TYPE);
  }

/**
  * Set the value of the spairport_network_type attribute.
  * @param spairport_network_type The spairport_network_type attribute value
  */

  public void setSpairport_network_type(String spairport_network_type) {
    set(ID_SPAIRPORT_NETWORK_TYPE, spairport_network_type);
  }

/**
  * Get the value of the spairport_security_mode attribute.
  * @return The spairport_security_mode attribute value
  */

  public String getSpairport_security_mode() {
    return (String) get(ID_SPAIRPORT_SECURITY_MODE);
  }

/**
  * Set the value of the spairport_security_mode attribute.
  * @param spairport_security_mode The spairport_security_mode attribute value
  */

  public void setSpairport_security_mode(String spairport_security_mode) {
    set(ID_SPAIRPORT_SECURITY_MODE, spairport_security_mode);
  }

/**
  * Get the value of the spairport_signal_noise attribute.
  * @return The spairport_signal_noise attribute value
  */

  public String getSpairport_signal_noise() {
    // Signal and noise share one String attribute. Splitting it into two values is left to the
    // caller.
    return (String) get(ID_SPAIRPORT_SIGNAL_NOISE);
  }

/**
  * Set the value of the spairport_signal_noise attribute.
  * @param spairport_signal_noise The spairport_signal_noise attribute value
  */

  public void setSpairport_signal_noise(String spairport_signal_noise) {
    set(ID_SPAIRPORT_SIGNAL_NOISE, spairport_signal_noise);
  }

}
