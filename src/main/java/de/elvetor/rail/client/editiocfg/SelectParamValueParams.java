package de.elvetor.rail.client.editiocfg;

import de.elvetor.qnames.QName;
import de.elvetor.service.base.ParameterList;

/**
 * Parameters and result of the dialogs choosing a param's value: select_param_value (a value
 * string) and select_param_rgb (an RGB int, with the device and item conn whose pins show it).
 */
public class SelectParamValueParams extends ParameterList {

  private QName paramName;
  private String selectedValue;
  private Integer selectedIntValue;
  private QName deviceId;
  private QName itemConnId;

  /**
   * No param and no value, e.g. the result of a cancelled dialog.
   */
  public SelectParamValueParams() {
  }

  public SelectParamValueParams(QName paramName, String value) {
    this.paramName = paramName;
    this.selectedValue = value;
  }

  public SelectParamValueParams(QName paramName, Integer intValue, QName deviceId, QName itemConnId) {
    this.paramName = paramName;
    this.selectedIntValue = intValue;
    this.deviceId = deviceId;
    this.itemConnId = itemConnId;
  }

  public QName getParamName() {
    return paramName;
  }

  public String getSelectedValue() {
    return selectedValue;
  }

  public Integer getSelectedIntValue() {
    return selectedIntValue;
  }

  public QName getDeviceId() {
    return deviceId;
  }

  public QName getItemConnId() {
    return itemConnId;
  }
}
