/*
 * Mutable holder for one browse-list event: an item position plus download and delete flags, which
 * may both be set. `equals` and `hashCode` use all three fields. An instance keeps its hash only
 * while it is not modified after being placed in a hash-based collection.
 */
package unnamed;

import java.util.Objects;

public class BrowseOutput
{
  private boolean downloadEvent;
  private boolean deleteEvent;
  private int position;

  public int getPosition()
  {
    return position;
  }

  public boolean isDeleteEvent()
  {
    return deleteEvent;
  }

  public boolean isDownloadEvent()
  {
    return downloadEvent;
  }

  public void setDeleteEvent(boolean deleteEvent)
  {
    this.deleteEvent = deleteEvent;
  }

  public void setDownloadEvent(boolean downloadEvent)
  {
    this.downloadEvent = downloadEvent;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    // The `getClass()` comparison means an instance of a subclass never equals a plain
    // `BrowseOutput`, even with the same fields.
    if (o == null || getClass() != o.getClass()) return false;
    BrowseOutput that = (BrowseOutput) o;
    return downloadEvent == that.downloadEvent &&
      deleteEvent == that.deleteEvent &&
      position == that.position;
  }

  public void setPosition(int position)
  {
    this.position = position;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(downloadEvent, deleteEvent, position);
  }

  @Override
  public String toString()
  {
    return "BrowseOutput{" +
      "downloadEvent=" + downloadEvent +
      ", deleteEvent=" + deleteEvent +
      ", position=" + position +
      '}';
  }
}
