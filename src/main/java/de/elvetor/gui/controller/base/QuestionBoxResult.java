package de.elvetor.gui.controller.base;

import de.elvetor.qnames.QName;
import de.elvetor.service.base.ParameterList;

/**
 * The answer to a question or input box: its title, the button pressed (the first, second and
 * third button give YES_OK, NO and CANCEL) and the text typed into an input box.
 */
public class QuestionBoxResult extends ParameterList {

  public static final QName YES_OK = GuiOperation.NAMESPACE.getQName( "yes" );
  public static final QName NO = GuiOperation.NAMESPACE.getQName( "no" );
  public static final QName CANCEL = GuiOperation.NAMESPACE.getQName( "cancel" );

  private final String title;
  private final QName selectedButton;
  private final String inputValue;

  public QuestionBoxResult( String title, QName selectedButton, String inputValue ) {
    this.title = title;
    this.selectedButton = selectedButton;
    this.inputValue = inputValue;
  }

  public String getTitle() {
    return title;
  }

  public QName getSelectedButton() {
    return selectedButton;
  }

  public String getInputValue() {
    return inputValue;
  }
}
