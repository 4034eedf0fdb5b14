package app.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;

/**
 * Enables the forgotten-password dialog's positive button while its field holds an e-mail address.
 */
class EmailTextWatcher implements TextWatcher
{
  final Email email;
  final EditText input;

  EmailTextWatcher(Email email, EditText input)
  {
    this.email = email;
    this.input = input;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }

  @Override
  public void afterTextChanged(Editable s)
  {
    // The dialog's buttons exist only once it is shown.
    if (email.dialog != null && email.dialog.getButton(-1) != null)
      email.dialog.getButton(-1).setEnabled(Patterns.EMAIL_ADDRESS.matcher(input.getText()).matches());
  }
}
