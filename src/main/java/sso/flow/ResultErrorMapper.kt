/*
 * Turns a flow's own result and error types into the shared SsoResult and SsoError.
 */
package sso.flow

import sso.SsoError
import sso.SsoResult

interface ResultErrorMapper<Result : Any, Error : Any> {
    
    fun mapResult(result: Result): SsoResult
    
    fun mapError(error: Error): SsoError
}
